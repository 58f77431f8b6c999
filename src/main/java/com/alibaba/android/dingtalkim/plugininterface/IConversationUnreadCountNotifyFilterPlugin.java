package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Conversation;

/** A configured plugin that may keep a conversation's unread count from notifying: true suppresses it. */
public interface IConversationUnreadCountNotifyFilterPlugin {
    boolean filter(Conversation conversation);
}
