package com.alibaba.android.dingtalkim.views.immerse;

import android.graphics.Color;

import unnamed.BottomSheetHelper;

/**
 * The sheet's states: at full screen its top corners go square and the status bar takes the
 * page's colour; hidden, the page behind is restored and the sheet closed.
 */
final class ImmerseContainerViewV2$3 implements BottomSheetHelper.StateListener {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$3(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == BottomSheetHelper.STATE_FULL) {
            ImmerseContainerViewV2.updateTopCorners(owner, false);
            ImmerseContainerViewV2.setStatusBarColor(owner, owner.delegate == null ? Color.WHITE
                    : owner.delegate.getCtnrNavBarBackgroundColor());
        } else if (state == BottomSheetHelper.STATE_EXPANDED) {
            ImmerseContainerViewV2.updateTopCorners(owner, true);
        } else if (state == BottomSheetHelper.STATE_HIDDEN) {
            ImmerseContainerViewV2.updateContentScale(owner, 1f);
            owner.delegate = null;
        }
    }
}
