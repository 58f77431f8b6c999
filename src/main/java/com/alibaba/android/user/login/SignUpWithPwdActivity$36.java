package com.alibaba.android.user.login;

import unnamed.AlipayConfirmHelper;

/**
 * Entry in the more-login list. A click starts AlipayConfirmHelper with this activity.
 */
final class SignUpWithPwdActivity$36 implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$36(SignUpWithPwdActivity signUpWithPwdActivity) {
        this.activity = signUpWithPwdActivity;
    }

    @Override // com.alibaba.android.user.login.LoginMoreList.LoginMoreItem.LoginMoreItemClickListener
    public final void onClick() {
        AlipayConfirmHelper.start(this.activity);
    }
}
