package com.alibaba.android.user.login;

import android.view.View;

import unnamed.AlipayConfirmHelper;

final class NewUserLoginActivity$17 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$17(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * OIDC entry, which opens OIDC login with no privacy confirmation step.
     */
    @Override
    public final void onClick(View v) {
        AlipayConfirmHelper.openOidcLogin(this$0);
    }
}
