package com.alibaba.android.dingtalkim.chatcontext.ui;

/** Told by a top menu of the chat when the line under it takes another colour. */
public interface TopMenuListener {
    void onDividerColorChanged(int color);
}
