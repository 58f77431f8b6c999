/*
 * Bridges the login privacy dialog to the login activity: once the user agrees, Alipay
 * identification starts on the activity this listener was built with.
 */
package com.alibaba.android.user.login;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Privacy agreed before an Alipay login: starts Alipay identification. */
final class AlipayPrivacyListener implements LoginPrivacyDialog.Listener {
    final NewUserLoginActivity activity;

    AlipayPrivacyListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgree() {
        NewUserLoginActivity.identifyByAlipay(activity);
    }
}
