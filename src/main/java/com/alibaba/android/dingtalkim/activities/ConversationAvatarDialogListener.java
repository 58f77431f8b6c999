/*
 * Handles a choice from the group avatar menu. The index selects a ChatMenuItem from the
 * AvatarMenuListener's adapter, and its actionType picks the action. Type 1 asks for confirmation
 * before removing the avatar, with AvatarCancelListener and AvatarConfirmListener handling the
 * answer. Type 2 passes the conversation's existing icon id to updateGroupAvatar, and type 3 opens
 * the avatar picker. Other types do nothing.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

import unnamed.ActivityLauncher;
import unnamed.ChatMenuItem;
import unnamed.GroupOperationChecker;
import unnamed.ResourceIds2;

final class ConversationAvatarDialogListener implements DialogInterface.OnClickListener {
    final AvatarMenuListener menuListener;
    final String title;

    ConversationAvatarDialogListener(AvatarMenuListener menu, String apptitle) {
        this.menuListener = menu;
        this.title = apptitle;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // DialogInterface button codes are negative, and other indexes can fall outside the
        // adapter, so both are rejected before getItem is called.
        if (which < 0 || which >= this.menuListener.adapter.getCount()) {
            return;
        }
        ChatMenuItem item = (ChatMenuItem) this.menuListener.adapter.getItem(which);
        switch (item.actionType) {
            case 1:
                // In a restricted group no confirmation dialog is shown and nothing happens.
                if (!GroupOperationChecker.isRestricted(this.menuListener.activity.chatInfo.mConversation, null)) {
                    // remove group avatar
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this.menuListener.activity);
                    builder.setMessage(ResourceIds2.StringIds.remove_conversation_avatar_confirm)
                            .setNegativeButton(ResourceIds2.StringIds.cancel, new AvatarCancelListener(this))
                            .setPositiveButton(ResourceIds2.StringIds.sure, new AvatarConfirmListener(this));
                    builder.show();
                }
                return;
            case 2:
                if (this.menuListener.activity.chatInfo != null && this.menuListener.activity.chatInfo.mConversation != null) {
                    Conversation conversation = this.menuListener.activity.chatInfo.mConversation;
                    String enterpriseIconMediaId = ConversationUtils.getEnterpriseIconMediaId(conversation);
                    String groupIcon = conversation.groupIcon();
                    // The enterprise icon media id is preferred; the plain group icon is used only
                    // when that id is null or empty.
                    if (TextUtils.isEmpty(enterpriseIconMediaId)) {
                        ConversationSettingsActivity.updateGroupAvatar(this.menuListener.activity, groupIcon);
                    } else {
                        ConversationSettingsActivity.updateGroupAvatar(this.menuListener.activity, enterpriseIconMediaId);
                    }
                }
                return;
            case 3:
                if (this.menuListener.activity.chatInfo != null && this.menuListener.activity.chatInfo.mConversation != null) {
                    Conversation conversation = this.menuListener.activity.chatInfo.mConversation;
                    // A restricted group returns silently without opening the picker.
                    if (!GroupOperationChecker.isRestricted(conversation, null)) {
                        // The picker is given the activity's avatarPath as its destination.
                        ActivityLauncher.startAvatarPicker(this.menuListener.activity, this.menuListener.activity.avatarPath);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
