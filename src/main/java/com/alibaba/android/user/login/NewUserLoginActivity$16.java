package com.alibaba.android.user.login;

import android.view.View;

import unnamed.ClickTracker;

final class NewUserLoginActivity$16 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$16(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * More button: tracks GetMore, then opens the list built in showMoreDialog.
     */
    @Override
    public final void onClick(View v) {
        ClickTracker.click("GetMore");
        NewUserLoginActivity.showMoreDialog(this$0);
    }
}
