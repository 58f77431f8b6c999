package com.alibaba.android.teleconf.mozi.fragment;

import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.R;

/** A screen projection in progress: its title, the microphone and hang up (which ends it). */
public class TeleProjectionConfRunningFragment extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, null));
        statusView.setText(R.string.conf_ui_page_projecting);
    }
}
