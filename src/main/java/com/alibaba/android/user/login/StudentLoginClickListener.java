/*
 * Opens the student-account login through AlipayConfirmHelper. The button is shown only when
 * LoginConfig.isStudentLoginEnabled() is true.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.AlipayConfirmHelper;

final class StudentLoginClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    StudentLoginClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlipayConfirmHelper.openStudentLogin(activity);
    }
}
