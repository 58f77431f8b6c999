/*
 * Each mode carries a numeric id returned by getLayoutModeId; Unknown uses -1, apart from the ids
 * 1 to 3.
 */
package com.alibaba.android.teleconf.mozi.setting.data.item;

/**
 * Page layout of the running conference.
 */
public enum LayoutMode {
    Unknown(-1),
    Speaker(1),
    FourGrid(2),
    NineGrid(3);

    private final int layoutModeId;

    LayoutMode(int layoutModeId) {
        this.layoutModeId = layoutModeId;
    }

    public int getLayoutModeId() {
        return layoutModeId;
    }
}
