package com.alibaba.android.user.login;

import android.view.View;

import unnamed.LoginConfig;

final class NewUserLoginActivity$19 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$19(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * Bottom-bar Alipay entry. It asks for privacy consent first when required, otherwise starts
     * Alipay identification directly.
     */
    @Override
    public final void onClick(View v) {
        if (LoginConfig.needPrivacyConfirm()) {
            NewUserLoginActivity.showAlipayPrivacyDialog(this$0);
            return;
        }
        NewUserLoginActivity.identifyByAlipay(this$0);
    }
}
