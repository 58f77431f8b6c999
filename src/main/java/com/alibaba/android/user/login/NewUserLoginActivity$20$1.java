package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed before the pad scan: scanning starts. */
final class NewUserLoginActivity$20$1 implements LoginPrivacyDialog.Listener {
    final NewUserLoginActivity$20 this$1;

    NewUserLoginActivity$20$1(NewUserLoginActivity$20 outer) {
        this$1 = outer;
    }

    @Override
    public final void onAgree() {
        this$1.launchScan();
    }
}
