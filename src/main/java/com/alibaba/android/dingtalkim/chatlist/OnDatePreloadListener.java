package com.alibaba.android.dingtalkim.chatlist;

/** Told when preloaded messages were put into the chat list before the first page arrived. */
public interface OnDatePreloadListener {

    void onDataPreloadComplete();
}
