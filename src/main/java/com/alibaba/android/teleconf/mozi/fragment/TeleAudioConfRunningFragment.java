package com.alibaba.android.teleconf.mozi.fragment;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.List;

import unnamed.R;

/** A voice meeting: its title, how many are in it, the microphone and hang up. */
public class TeleAudioConfRunningFragment extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, null));
        List<ConfMember> members = session == null ? null : session.getMemberList(null);
        statusView.setText(getString(R.string.conf_ui_page_member_count, members == null ? 0 : members.size()));
    }
}
