/*
 * Takes the same consent-or-identify branch as AlipayButtonClickListener but records no click
 * event. onCreate attaches it to the bottom entry view outside exclusive mode, when
 * LoginUtils.isAlipayEntryEnabled() holds.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.LoginConfig;

final class AlipayEntryClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    AlipayEntryClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (LoginConfig.needPrivacyConfirm()) {
            NewUserLoginActivity.showAlipayPrivacyDialog(activity);
            return;
        }
        NewUserLoginActivity.identifyByAlipay(activity);
    }
}
