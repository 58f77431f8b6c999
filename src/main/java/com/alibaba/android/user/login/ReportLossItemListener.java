/*
 * Action for the report-loss item, which showMoreDialog adds in every case. It records a
 * "GetAccountBack" click and opens the report-loss screen.
 */
package com.alibaba.android.user.login;

import unnamed.AlipayConfirmHelper;
import unnamed.ClickTracker;

final class ReportLossItemListener implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
    final NewUserLoginActivity activity;

    ReportLossItemListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        ClickTracker.click("GetAccountBack");
        AlipayConfirmHelper.openReportLoss(activity);
    }
}
