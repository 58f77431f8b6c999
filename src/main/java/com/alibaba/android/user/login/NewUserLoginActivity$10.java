package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed before an Alipay login: starts Alipay identification. */
final class NewUserLoginActivity$10 implements LoginPrivacyDialog.Listener {
    final NewUserLoginActivity val$activity;

    NewUserLoginActivity$10(NewUserLoginActivity activity) {
        val$activity = activity;
    }

    @Override
    public final void onAgree() {
        NewUserLoginActivity.identifyByAlipay(val$activity);
    }
}
