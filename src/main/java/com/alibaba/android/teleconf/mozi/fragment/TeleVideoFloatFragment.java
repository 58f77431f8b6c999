package com.alibaba.android.teleconf.mozi.fragment;

import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.ConfFloatController;
import unnamed.FloatController;
import unnamed.R;

/**
 * The meeting screen in picture-in-picture: the meeting's title and the member speaking now. The
 * app's own floating window stands for the meeting outside the screen; it goes when the screen
 * leaves picture-in-picture.
 */
public class TeleVideoFloatFragment extends TeleConfCallPageFragment {

    public FloatController floatController = ConfFloatController.InstanceHolder.getInstance();

    @Override
    protected void bind() {
        IConfSession session = getConfSession();
        titleView.setText(titleOf(session, null));
        statusView.setText(titleOf(session, session == null ? null : session.getActiveMember()));
        micView.setVisibility(android.view.View.GONE);
        hangupView.setVisibility(android.view.View.GONE);
    }
}
