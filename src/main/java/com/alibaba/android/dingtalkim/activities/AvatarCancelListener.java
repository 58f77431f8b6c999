/*
 * Cancel button of the dialog that confirms removing the group avatar: it only dismisses the
 * dialog, and the avatar stays as it is.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;

/** Removing the avatar cancelled: the avatar stays. */
final class AvatarCancelListener implements DialogInterface.OnClickListener {
    final ConversationAvatarDialogListener listener;

    AvatarCancelListener(ConversationAvatarDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
