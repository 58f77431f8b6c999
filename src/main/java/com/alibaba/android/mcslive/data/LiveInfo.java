package com.alibaba.android.mcslive.data;

import com.alibaba.android.mcslive.LiveMember;

/** How the members of a link-mic live are laid out, and who hears of changes. */
public class LiveInfo {

    /** A grid of all members, one big window with a small one over it, or one main screen. */
    public enum LayoutType {
        LAYOUT_GRID, LAYOUT_PIC_IN_PIC, LAYOUT_MAIN_SCREEN
    }

    public interface LayoutChangeListener {
        void onLayoutTypeChanged(LayoutType type);

        void onSwapBigSmallWindow();

        void onMainScreenMemberChanged(LiveMember member);
    }

    /** The members asking to link changed. */
    public interface ApplyListChangeListener {
        void onApplyListChanged();
    }
}
