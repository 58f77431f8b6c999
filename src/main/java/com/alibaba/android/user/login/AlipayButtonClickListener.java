/*
 * Handles a tap on the login screen's alipayButton. It records an "Alipay" click, then asks for
 * privacy consent first when LoginConfig.needPrivacyConfirm() is true, and otherwise starts
 * identifyByAlipay directly.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;
import unnamed.LoginConfig;

final class AlipayButtonClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    AlipayButtonClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("Alipay");
        if (LoginConfig.needPrivacyConfirm()) {
            NewUserLoginActivity.showAlipayPrivacyDialog(activity);
            return;
        }
        NewUserLoginActivity.identifyByAlipay(activity);
    }
}
