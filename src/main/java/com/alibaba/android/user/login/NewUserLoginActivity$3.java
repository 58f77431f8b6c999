package com.alibaba.android.user.login;

import android.view.View;

import unnamed.AlipayConfirmHelper;

final class NewUserLoginActivity$3 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$3(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * Student account entry. Opens student login without a privacy step or click tracking.
     */
    @Override
    public final void onClick(View v) {
        AlipayConfirmHelper.openStudentLogin(this$0);
    }
}
