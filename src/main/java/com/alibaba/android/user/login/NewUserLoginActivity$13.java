package com.alibaba.android.user.login;

import unnamed.AlipayConfirmHelper;
import unnamed.ClickTracker;

final class NewUserLoginActivity$13 implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
    final NewUserLoginActivity val$activity;

    NewUserLoginActivity$13(NewUserLoginActivity activity) {
        val$activity = activity;
    }

    /**
     * Report-loss item in the more dialog: tracks GetAccountBack, then opens the report-loss flow.
     */
    @Override
    public final void onClick() {
        ClickTracker.click("GetAccountBack");
        AlipayConfirmHelper.openReportLoss(val$activity);
    }
}
