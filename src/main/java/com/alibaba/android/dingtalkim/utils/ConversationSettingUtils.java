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

    /** The group's members page, with the conversation's id; the new page when asked. */
    public static void openGroupMembers(android.app.Activity activity, Conversation conversation, boolean newPage) {
        if (conversation == null) {
            return;
        }
        unnamed.ActivityLauncher.openUrl(activity, "https://qr.app.example/conversation/group_members.html?cid="
                + android.net.Uri.encode(conversation.conversationId()) + (newPage ? "&new=1" : ""));
    }
}
