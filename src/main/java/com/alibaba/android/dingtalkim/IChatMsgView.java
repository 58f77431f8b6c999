package com.alibaba.android.dingtalkim;

/** The chat page as its menus and plugins see it. */
public interface IChatMsgView {
}
