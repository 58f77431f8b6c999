package com.alibaba.android.dingtalkim.chatlist;

import com.alibaba.wukong.im.Message;

import java.util.List;

/** Sees the messages a load or an arrival put into the chat list (a copy of them). */
public interface OnDataPeekListener {

    void onDataChanged(List<Message> messages, int to, int from);
}
