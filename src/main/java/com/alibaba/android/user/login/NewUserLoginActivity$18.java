package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

/** The phone-auth registration entry at the page bottom. */
final class NewUserLoginActivity$18 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$18(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("PhoneAuthRegister");
        this$0.startRegister("new_user_bottom_phone_auth");
    }
}
