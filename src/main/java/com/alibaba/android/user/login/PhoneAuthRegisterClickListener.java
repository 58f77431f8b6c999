/*
 * Handles a click on the phone-auth registration entry: it records the click, then starts
 * registration on the activity, tagged with a bottom-entry source string.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

/** The phone-auth registration entry at the page bottom. */
final class PhoneAuthRegisterClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    PhoneAuthRegisterClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("PhoneAuthRegister");
        activity.startRegister("new_user_bottom_phone_auth");
    }
}
