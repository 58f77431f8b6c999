/*
 * Starts scan login from the pad-scan entry, asking for privacy consent first when
 * LoginConfig.needPrivacyConfirm() is true. On the consent path, this listener itself is handed to
 * PadScanPrivacyListener instead of the activity. launchScan is package-visible, so that listener
 * can call it.
 */
package com.alibaba.android.user.login;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

import unnamed.AlipayConfirmHelper;
import unnamed.ClickTracker;
import unnamed.LoginConfig;
import unnamed.ScanLoginConfig;

final class PadScanClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    PadScanClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (LoginConfig.needPrivacyConfirm()) {
            LoginPrivacyDialog dialog = LoginPrivacyDialog.newInstance();
            dialog.listener = new PadScanPrivacyListener(this);
            dialog.show(activity);
            return;
        }
        launchScan();
    }

    /**
     * Records the "ScanLogin" click, then opens the URL from ScanLoginConfig.getScanUrl() with a
     * null third argument.
     */
    final void launchScan() {
        ClickTracker.click("ScanLogin");
        AlipayConfirmHelper.open((Activity) activity, ScanLoginConfig.getScanUrl(), (String) null);
    }
}
