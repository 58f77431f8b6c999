package com.alibaba.android.teleconf.mozi.v3.video;

import android.view.View;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.TeleConfCallPageFragment;

import unnamed.ConfStateOneShotListener;
import unnamed.R;

/**
 * The content of a one-to-one video call on the running page: the member on the other end (the
 * page around it has the title and the toolbar), Calling… while it still rings.
 */
public class TeleVideoConfRunningP2PFragmentV3 extends TeleConfCallPageFragment {

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, session == null ? null : session.getRemoteMember()));
        statusView.setText(R.string.conf_ui_page_talking);
        // While the callee still rings the page reads Calling…, until the call is up.
        if (session != null && session.getState() == IConfSession.ConfState.Calling) {
            statusView.setText(R.string.conf_txt_status_calling);
            session.addConfStateListener(new ConfStateOneShotListener(session, new Runnable() {
                @Override
                public void run() {
                    statusView.setText(R.string.conf_ui_page_talking);
                }
            }));
        }
        micView.setVisibility(View.GONE);
        hangupView.setVisibility(View.GONE);
    }
}
