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

    /**
     * The people picker, to make a group from a single chat: it starts from the given members and
     * its choice comes back by broadcast with the given identify.
     */
    public static void a(android.app.Activity activity, Conversation conversation, java.util.List<com.alibaba.android.dingtalk.userbase.model.UserProfileObject> members, String identify) {
        if (activity == null || conversation == null) {
            return;
        }
        java.util.ArrayList<com.alibaba.android.dingtalk.userbase.model.UserIdentityObject> selected = new java.util.ArrayList<>();
        for (com.alibaba.android.dingtalk.userbase.model.UserProfileObject member : members) {
            selected.add(com.alibaba.android.dingtalk.userbase.model.UserIdentityObject.getUserIdentityObject(member));
        }
        com.alibaba.android.dingtalk.userbase.ContactChooseRequest request = new com.alibaba.android.dingtalk.userbase.ContactChooseRequest().builder()
                .setNotifyByBroadcast(true)
                .setActivityIdentify(identify)
                .setSelectedUsers(selected)
                .request;
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("intent_key_contact_choose_request", request);
        args.putString("cid", conversation.conversationId());
        com.alibaba.android.dingtalk.userbase.ContactInterface.getInstance().startContactChoose(activity, args);
    }

    /**
     * The chat's members (the peer, and the signed-in user when withSelf) go to the callback, then
     * the picker opens from them.
     */
    public static void a(android.app.Activity activity, Conversation conversation, boolean withSelf, String identify, unnamed.SafeCallback callback) {
        if (activity == null || conversation == null) {
            return;
        }
        java.util.List<com.alibaba.android.dingtalk.userbase.model.UserProfileObject> members = new java.util.ArrayList<>();
        members.add(profile(com.alibaba.android.dingtalkim.imtools.ConversationUtils.getPeerUid(conversation)));
        if (withSelf) {
            members.add(profile(unnamed.UserEngine.getInstance().getUid()));
        }
        if (callback != null) {
            callback.onSuccess(members);
        }
        a(activity, conversation, members, identify);
    }

    private static com.alibaba.android.dingtalk.userbase.model.UserProfileObject profile(long uid) {
        com.alibaba.android.dingtalk.userbase.model.UserProfileObject profile = unnamed.UserEngine.getInstance().getUserProfile(uid);
        if (profile == null) {
            profile = new com.alibaba.android.dingtalk.userbase.model.UserProfileObject();
            profile.uid = uid;
            profile.nick = String.valueOf(uid);
        }
        return profile;
    }
}
