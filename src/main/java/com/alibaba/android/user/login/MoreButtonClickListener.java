/*
 * Records a "GetMore" click and opens the options dialog built by
 * NewUserLoginActivity.showMoreDialog.
 */
package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

final class MoreButtonClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    MoreButtonClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("GetMore");
        NewUserLoginActivity.showMoreDialog(activity);
    }
}
