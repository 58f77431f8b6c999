package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;
import unnamed.LoginConfig;

final class NewUserLoginActivity$9 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$9(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * The login_alipay button. It tracks the click, requires privacy consent first when
     * configured, then starts Alipay identification.
     */
    @Override
    public final void onClick(View v) {
        ClickTracker.click("Alipay");
        if (LoginConfig.needPrivacyConfirm()) {
            NewUserLoginActivity.showAlipayPrivacyDialog(this$0);
            return;
        }
        NewUserLoginActivity.identifyByAlipay(this$0);
    }
}
