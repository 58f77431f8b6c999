package com.alibaba.android.dingtalkim.views.immerse;

import android.graphics.Color;

import unnamed.BottomSheetHelper;

/**
 * The sheet's states: at full screen its top corners go square and the status bar takes the
 * page's colour; hidden, the page behind is restored and the sheet closed.
 */
final class ImmerseContainerViewV4$3 implements BottomSheetHelper.StateListener {
    final ImmerseContainerViewV4 owner;

    ImmerseContainerViewV4$3(ImmerseContainerViewV4 owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == BottomSheetHelper.STATE_FULL) {
            ImmerseContainerViewV4.updateTopCorners(owner, false);
            ImmerseContainerViewV4.setStatusBarColor(owner, owner.delegate == null ? Color.WHITE
                    : owner.delegate.getCtnrNavBarBackgroundColor());
        } else if (state == BottomSheetHelper.STATE_EXPANDED) {
            ImmerseContainerViewV4.updateTopCorners(owner, true);
        } else if (state == BottomSheetHelper.STATE_HIDDEN) {
            ImmerseContainerViewV4.updateContentScale(owner, 1f);
            owner.delegate = null;
        }
    }
}
