package com.alibaba.android.teleconf.mozi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.listeners.OnFragmentCallback;

import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ConfPresetHolder;
import unnamed.ErrorCode;
import unnamed.ErrorInfo;
import unnamed.Logger;
import unnamed.NotifyManager;
import unnamed.NumberParser;
import unnamed.R;

/**
 * A page of the meeting screen around a call: the title and a status line, the microphone, hang
 * up, and a main action (accept, join, start) that each page names. Hanging up declines a call
 * that is still ringing, ends the meeting for everybody when the user hosts it, else leaves it.
 */
public abstract class TeleConfCallPageFragment extends DingtalkBaseFragment {

    protected TextView titleView;
    protected TextView statusView;
    protected TextView micView;
    protected TextView hangupView;
    protected TextView acceptView;
    public TextView acceptIconView;
    /** The meeting screen, asked to go on to the running page. */
    public OnFragmentCallback fragmentHost;

    @Override
    public int getLayoutId() {
        return R.layout.conf_ui_call_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentCallback) {
            fragmentHost = (OnFragmentCallback) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.conf_page_title);
        statusView = (TextView) view.findViewById(R.id.conf_page_status);
        micView = (TextView) view.findViewById(R.id.conf_page_mic);
        hangupView = (TextView) view.findViewById(R.id.conf_page_hangup);
        acceptView = (TextView) view.findViewById(R.id.conf_page_accept);
        acceptIconView = (TextView) view.findViewById(R.id.conf_page_accept_icon);
        micView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMic();
            }
        });
        hangupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainAction();
            }
        });
        acceptView.setVisibility(hasMainAction() ? View.VISIBLE : View.GONE);
        bind();
        refreshMic();
    }

    /** The session of this page. */
    public IConfSession getConfSession() {
        return ConfEngine.getInstance().getCurrentSession();
    }

    /** Fills the title, the status and the main action's text. */
    protected abstract void bind();

    protected boolean hasMainAction() {
        return false;
    }

    protected void onMainAction() {
    }

    /** Whether the microphone is open: the session's, or the preset's before there is one. */
    protected boolean isMicOpen() {
        IConfSession session = getConfSession();
        return session != null && session.isMicOpen();
    }

    protected void setMicOpen(boolean open) {
        IConfSession session = getConfSession();
        if (session != null) {
            session.toggleMic(open, ConfMember.StateCause.Self);
        }
    }

    private void toggleMic() {
        setMicOpen(!isMicOpen());
        refreshMic();
    }

    protected void refreshMic() {
        if (micView != null) {
            micView.setText(isMicOpen() ? R.string.conf_ui_page_mute : R.string.dt_conf_cancel_mute);
        }
    }

    protected void hangUp() {
        IConfSession session = getConfSession();
        if (session == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (session.getState() == IConfSession.ConfState.Incoming) {
            session.reject(ErrorCode.of(1));
        } else if (session.getSelf() != null && session.getSelf().isHost()) {
            session.terminate();
        } else {
            session.leave();
        }
    }

    /** Answers the ringing call with the microphone as the page left it and the camera as asked. */
    protected void accept(boolean cameraOpen) {
        IConfSession session = getConfSession();
        if (session == null || session.getState() != IConfSession.ConfState.Incoming) {
            return;
        }
        ConfPresetHolder presetHolder = new ConfPresetHolder();
        presetHolder.preset = new ConfPreset();
        presetHolder.preset.setMicOpen(isMicOpen());
        presetHolder.preset.setCameraOpen(cameraOpen);
        session.accept(presetHolder, new DDCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger.log("mozi_conf", getClass().getSimpleName(), "accepted");
            }

            @Override
            public void onFail(ErrorInfo error) {
                NotifyManager.getInstance().commonStringNotify(error == null ? null : error.message);
            }
        });
    }

    /**
     * The conference's title, or the name of the member on the other end of a call: its nick, else
     * the contacts module's profile of it.
     */
    protected static String titleOf(IConfSession session, ConfMember other) {
        if (other != null && other.getAgent() != null && !TextUtils.isEmpty(other.getAgent().userNick)) {
            return other.getAgent().userNick;
        }
        UserProfileObject profile = other == null ? null : ContactInterface.getInstance().getUserProfile(NumberParser.parseLong(other.getUid()));
        if (profile != null && !TextUtils.isEmpty(profile.nick)) {
            return profile.nick;
        }
        return session == null || session.getConfInfo() == null ? "" : session.getConfInfo().subject;
    }
}
