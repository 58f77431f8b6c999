package com.alibaba.android.teleconf.mozi.v3.audio;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.TeleConfCallPageFragment;

import unnamed.R;

/** A voice call between two: the other member, the microphone and hang up. */
public class TeleAudioTalkRunningFragmentV3 extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, session == null ? null : session.getRemoteMember()));
        statusView.setText(R.string.conf_ui_page_talking);
    }
}
