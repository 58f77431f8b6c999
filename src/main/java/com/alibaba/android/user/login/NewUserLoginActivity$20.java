package com.alibaba.android.user.login;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

import unnamed.AlipayConfirmHelper;
import unnamed.ClickTracker;
import unnamed.LoginConfig;
import unnamed.ScanLoginConfig;

final class NewUserLoginActivity$20 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$20(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * Pad scan entry. When privacy confirmation is required, the dialog listener is given this
     * handler, which exposes launchScan. Otherwise scanning starts immediately.
     */
    @Override
    public final void onClick(View v) {
        if (LoginConfig.needPrivacyConfirm()) {
            LoginPrivacyDialog dialog = LoginPrivacyDialog.newInstance();
            dialog.listener = new NewUserLoginActivity$20$1(this);
            dialog.show(this$0);
            return;
        }
        launchScan();
    }

    /**
     * Tracks ScanLogin and opens the configured scan URL. No phone or area code is passed.
     */
    final void launchScan() {
        ClickTracker.click("ScanLogin");
        AlipayConfirmHelper.open((Activity) this$0, ScanLoginConfig.getScanUrl(), (String) null);
    }
}
