package com.alibaba.android.dingtalkim.utils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;

import unnamed.ActivityUtils;
import unnamed.ResourceIds2;

/** Dialogs of the IM screens. */
public final class IMDialogUtils {

    private IMDialogUtils() {
    }

    /** Shows which conversation a message came from. */
    public static void showConversationDialog(FragmentActivity activity, Conversation conversation) {
        if (!ActivityUtils.isActivityAlive(activity) || conversation == null) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(conversation.title())
                .setPositiveButton(ResourceIds2.StringIds.sure, null)
                .show();
    }

    /** Where members are added from: a group's settings or a single chat's settings. */
    public enum ADD_MEMBER_DIALOG_TYPE {
        GROUP_SETTING,
        SINGLE_CHAT_SETTING
    }
}
