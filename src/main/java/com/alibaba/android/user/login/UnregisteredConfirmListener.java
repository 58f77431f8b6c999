/*
 * Dialog click handler that starts phone authentication with the activity and phone number held by
 * the status listener it wraps.
 */
package com.alibaba.android.user.login;

import android.content.DialogInterface;

/** Confirming the "not registered" dialog starts registration of the number. */
final class UnregisteredConfirmListener implements DialogInterface.OnClickListener {
    final MobileStatusListener statusListener;

    UnregisteredConfirmListener(MobileStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored, so any button given this listener starts the same flow.
        NewUserLoginActivity.startPhoneAuth(statusListener.activity, statusListener.phone);
    }
}
