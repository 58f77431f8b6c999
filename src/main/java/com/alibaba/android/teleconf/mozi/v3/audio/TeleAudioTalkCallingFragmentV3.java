package com.alibaba.android.teleconf.mozi.v3.audio;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.TeleConfCallPageFragment;

import unnamed.R;

/** A voice call goes out: whom it calls while it rings there; hanging up cancels it. */
public class TeleAudioTalkCallingFragmentV3 extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, session == null ? null : session.getRemoteMember()));
        statusView.setText(R.string.conf_txt_status_calling);
    }
}
