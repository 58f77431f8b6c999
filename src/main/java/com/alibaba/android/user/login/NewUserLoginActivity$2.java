package com.alibaba.android.user.login;

import android.view.View;

/** The conference entry button at the bottom of the page: joins a video conference. */
final class NewUserLoginActivity$2 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$2(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View v) {
        NewUserLoginActivity.joinConference(this$0);
    }
}
