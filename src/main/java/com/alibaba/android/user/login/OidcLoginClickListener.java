/*
 * Opens the OIDC login screen through AlipayConfirmHelper.openOidcLogin; onCreate makes this entry
 * visible in every mode.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.AlipayConfirmHelper;

final class OidcLoginClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    OidcLoginClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlipayConfirmHelper.openOidcLogin(activity);
    }
}
