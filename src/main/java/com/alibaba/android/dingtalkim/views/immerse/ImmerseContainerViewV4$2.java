package com.alibaba.android.dingtalkim.views.immerse;

import unnamed.BottomSheetHelper;

/** While the sheet slides, the page behind it shrinks a little (to 95% when fully up). */
final class ImmerseContainerViewV4$2 implements BottomSheetHelper.SlideListener {
    final ImmerseContainerViewV4 owner;

    ImmerseContainerViewV4$2(ImmerseContainerViewV4 owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(float offset) {
        float shown = Math.max(0f, Math.min(1f, offset));
        ImmerseContainerViewV4.updateContentScale(owner, 1f - 0.05f * shown);
    }
}
