package com.alibaba.android.dingtalkim.chatlist;

import com.alibaba.wukong.im.Message;

import java.util.List;

/** An add (0), remove (1) or update (2) of the chat list, kept while the list is suspended. */
public final class PendingTask {
    public final int type;
    public final List<Message> messages;
    public final OnDataChangeListener listener;
    public final Object tag;

    public PendingTask(int type, List<Message> messages, OnDataChangeListener listener, Object tag) {
        this.type = type;
        this.messages = messages;
        this.listener = listener;
        this.tag = tag;
    }
}
