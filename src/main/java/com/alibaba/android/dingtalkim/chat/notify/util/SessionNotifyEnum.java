package com.alibaba.android.dingtalkim.chat.notify.util;

/** How a conversation tells of unread messages: their count, or a plain dot when muted. */
public enum SessionNotifyEnum {
    UNREAD_COUNT,
    RED_DOT
}
