package com.alibaba.android.dingtalkim.models;

/** The chat's multi-select mode: while it is on, rows are picked rather than acted on. */
public final class MessagesSelectManager {
    public boolean isSelectMode;
}
