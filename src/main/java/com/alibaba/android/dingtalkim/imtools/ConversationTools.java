package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ImLogger;

/** Group member operations' follow-ups: results, errors and the names they show. */
public final class ConversationTools {

    private static final ConversationTools INSTANCE = new ConversationTools();

    private ConversationTools() {
    }

    public static ConversationTools getInstance() {
        return INSTANCE;
    }

    /** The conversation is read again from the engine, so its member count includes the added uids. */
    public static void handleAddMembersResult(Conversation conversation, List<Long> added) {
        if (conversation != null) {
            conversation.sync();
        }
        ImLogger.logStrings("ConversationTools", "added members: ", String.valueOf(added));
    }

    /** The server's reason, with its code, is shown. */
    public static void handleAddMembersException(Activity activity, String code, String reason, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE dialogType) {
        ImLogger.logStrings("ConversationTools", "add members failed (", String.valueOf(dialogType), "): ", code, " ", reason);
        if (ActivityUtils.isActivityAlive(activity)) {
            ActivityUtils.showToast(code, reason);
        }
    }

    /** The first max names (nick, else uid), joined by ", ", and "..." when there are more. */
    public static String joinUserNames(List<UserProfileObject> users, int max) {
        StringBuilder sb = new StringBuilder();
        if (users == null) {
            return "";
        }
        int n = 0;
        for (UserProfileObject user : users) {
            if (user == null) {
                continue;
            }
            if (n == max) {
                sb.append("...");
                break;
            }
            if (n > 0) {
                sb.append(", ");
            }
            sb.append(TextUtils.isEmpty(user.nick) ? String.valueOf(user.uid) : user.nick);
            n++;
        }
        return sb.toString();
    }

    /** The icon of a chat with these users: their avatars' media ids, joined by ",". */
    public static String generateWtId(List<UserProfileObject> users, boolean withSelf) {
        StringBuilder sb = new StringBuilder();
        if (users != null) {
            for (UserProfileObject user : users) {
                if (user == null || TextUtils.isEmpty(user.avatarMediaId)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(user.avatarMediaId);
            }
        }
        return sb.toString();
    }
}
