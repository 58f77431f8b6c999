/*
 * The incoming video call page, titled with the inviter and offering accept and reject. Its main
 * action accepts with the flag true.
 */
package com.alibaba.android.teleconf.mozi.v3.video;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.TeleConfCallPageFragment;

import unnamed.R;

/** A video call or meeting rings in: who calls, accept with the camera on, or decline. */
public class TeleVideoConfIncomingFragmentV3 extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        // With no session, the title is built from a null inviter.
        titleView.setText(titleOf(session, session == null ? null : session.getInviter()));
        statusView.setText(R.string.conf_ui_page_incoming_video);
        acceptView.setText(R.string.conf_ui_page_accept);
        hangupView.setText(R.string.conf_txt_control_reject);
    }

    @Override
    protected boolean hasMainAction() {
        return true;
    }

    @Override
    protected void onMainAction() {
        accept(true);
    }
}
