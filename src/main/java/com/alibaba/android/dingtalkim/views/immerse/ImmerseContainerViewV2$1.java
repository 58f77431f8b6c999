package com.alibaba.android.dingtalkim.views.immerse;

import unnamed.BottomSheetHelper;

/** Tells the sheet whether the page inside can still scroll up (then a drag scrolls the page). */
final class ImmerseContainerViewV2$1 implements BottomSheetHelper.ContentScrollChecker {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$1(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean canContentScrollUp() {
        return ImmerseContainerViewV2.canContentScrollUp(owner);
    }
}
