package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;

/** Removing the avatar confirmed: the group goes back to its automatic icon. */
final class AvatarConfirmListener implements DialogInterface.OnClickListener {
    final ConversationAvatarDialogListener listener;

    AvatarConfirmListener(ConversationAvatarDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConversationSettingsActivity.updateGroupAvatar(listener.menuListener.activity, "");
        dialog.dismiss();
    }
}
