package com.alibaba.android.dingtalkim.views.immerse;

import unnamed.BottomSheetHelper;

/** Tells the sheet whether the page inside can still scroll up (then a drag scrolls the page). */
final class ImmerseContainerViewV4$1 implements BottomSheetHelper.ContentScrollChecker {
    final ImmerseContainerViewV4 owner;

    ImmerseContainerViewV4$1(ImmerseContainerViewV4 owner) {
        this.owner = owner;
    }

    @Override
    public boolean canContentScrollUp() {
        return ImmerseContainerViewV4.canContentScrollUp(owner);
    }
}
