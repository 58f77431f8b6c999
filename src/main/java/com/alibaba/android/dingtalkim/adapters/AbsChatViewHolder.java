package com.alibaba.android.dingtalkim.adapters;

/** Base of the chat's message rows. */
public abstract class AbsChatViewHolder {

    /** Told when an action on the row's message (a like, ...) starts and when it ends. */
    public interface OnProcessingListener {
        void onProcessing(boolean processing);
    }
}
