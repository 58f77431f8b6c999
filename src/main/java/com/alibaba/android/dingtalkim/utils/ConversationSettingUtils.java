package com.alibaba.android.dingtalkim.utils;

import com.alibaba.wukong.im.Conversation;

import unnamed.ChatPluginHost;

/** The red dots of a group's settings: new robots and new members, as the conversation's local extras mark them. */
public final class ConversationSettingUtils {

    private ConversationSettingUtils() {
    }

    public static boolean hasRobotRedDot(Conversation conversation, ChatPluginHost host) {
        return conversation != null && "1".equals(conversation.localExtras("robot_red_dot"));
    }

    public static boolean hasMemberRedDot(Conversation conversation) {
        return conversation != null && "1".equals(conversation.localExtras("member_red_dot"));
    }
}
