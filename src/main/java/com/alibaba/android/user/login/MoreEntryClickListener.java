package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

/** The "more" entry at the page bottom: opens the more list. */
final class MoreEntryClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    MoreEntryClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("GetMore");
        NewUserLoginActivity.showMoreDialog(activity);
    }
}
