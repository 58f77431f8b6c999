package com.alibaba.android.dingtalkim.onebox;

import android.view.View;

/**
 * The pinned boxes above a chat, in their container; they hide while something covers the chat.
 */
public class OneBoxCenter {
    private final View container;

    public OneBoxCenter(View container) {
        this.container = container;
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
