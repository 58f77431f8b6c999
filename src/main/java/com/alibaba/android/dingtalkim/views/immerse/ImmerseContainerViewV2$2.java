package com.alibaba.android.dingtalkim.views.immerse;

import unnamed.BottomSheetHelper;

/** While the sheet slides, the page behind it shrinks a little (to 95% when fully up). */
final class ImmerseContainerViewV2$2 implements BottomSheetHelper.SlideListener {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$2(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(float offset) {
        float shown = Math.max(0f, Math.min(1f, offset));
        ImmerseContainerViewV2.updateContentScale(owner, 1f - 0.05f * shown);
    }
}
