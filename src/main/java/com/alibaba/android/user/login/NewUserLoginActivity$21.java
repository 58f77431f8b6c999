package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

/** The "more" entry at the page bottom: opens the more list. */
final class NewUserLoginActivity$21 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$21(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View v) {
        ClickTracker.click("GetMore");
        NewUserLoginActivity.showMoreDialog(this$0);
    }
}
