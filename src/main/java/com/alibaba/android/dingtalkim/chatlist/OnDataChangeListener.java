package com.alibaba.android.dingtalkim.chatlist;

/**
 * Hears the chat message list load and change. The operation is 0 for a refresh or jump, 1 for an
 * older page and 2 for new or newer messages; index is the row to show, or -1.
 */
public interface OnDataChangeListener {

    void onLoadStart(int operation, Object tag);

    void onLoadComplete(int operation, Object tag, boolean hasNewFromOthers);

    void onLoadError(int operation, String errorCode, String reason, Object tag);

    void beforeDataChange(int operation, Object tag);

    void onDataChange(int operation, int index, Object tag);

    void onCancel(int operation, Object tag);
}
