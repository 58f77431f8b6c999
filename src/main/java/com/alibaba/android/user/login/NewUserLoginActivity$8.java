package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed after the number check: goes on to password login. */
final class NewUserLoginActivity$8 implements LoginPrivacyDialog.Listener {
    final NewUserLoginActivity val$activity;

    NewUserLoginActivity$8(NewUserLoginActivity activity) {
        val$activity = activity;
    }

    @Override
    public final void onAgree() {
        NewUserLoginActivity.gotoPasswordLogin(val$activity);
    }
}
