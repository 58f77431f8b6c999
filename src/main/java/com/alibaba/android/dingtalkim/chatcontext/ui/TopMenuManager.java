package com.alibaba.android.dingtalkim.chatcontext.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * The menus pinned above a chat's messages. The chat's scroll listener measures how far the list
 * moved from an anchor row, and past the threshold the menus hide.
 */
public class TopMenuManager {
    public static final int SCROLL_HIDE_THRESHOLD = 60;

    public final MenuHelper menuHelper = new MenuHelper();
    public View anchorView;
    public int anchorTop;
    public int anchorPosition;
    public int scrollOffset;
    private final View menuView;

    public TopMenuManager(View menuView) {
        this.menuView = menuView;
    }

    /** The list's first shown row becomes the anchor movement is measured from. */
    public void updateAnchor(AbsListView list) {
        anchorView = list.getChildAt(0);
        if (anchorView != null) {
            anchorTop = anchorView.getTop();
            anchorPosition = list.getPositionForView(anchorView);
        }
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
        scrollOffset = 0;
    }

    public static final class MenuHelper {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
