package com.alibaba.android.user.login;

import android.view.View;

/** The conference entry button at the bottom of the page: joins a video conference. */
final class ConferenceEntryClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    ConferenceEntryClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NewUserLoginActivity.joinConference(activity);
    }
}
