package com.alibaba.android.user.login;

/** The video conference item of the more list. */
final class NewUserLoginActivity$11 implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
    final NewUserLoginActivity val$activity;

    NewUserLoginActivity$11(NewUserLoginActivity activity) {
        val$activity = activity;
    }

    @Override
    public final void onClick() {
        NewUserLoginActivity.joinConference(val$activity);
    }
}
