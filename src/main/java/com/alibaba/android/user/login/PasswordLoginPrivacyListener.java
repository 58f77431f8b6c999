package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed after the number check: goes on to password login. */
final class PasswordLoginPrivacyListener implements LoginPrivacyDialog.Listener {
    final NewUserLoginActivity activity;

    PasswordLoginPrivacyListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgree() {
        NewUserLoginActivity.gotoPasswordLogin(activity);
    }
}
