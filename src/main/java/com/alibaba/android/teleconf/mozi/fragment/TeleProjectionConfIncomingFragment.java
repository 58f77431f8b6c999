package com.alibaba.android.teleconf.mozi.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

import unnamed.NotifyManager;
import unnamed.R;
import unnamed.TeleProjectionConfIncomingPresenter;

/**
 * A screen projection or meeting rings in: the inviter and what is asked, accept (microphone and
 * camera off for a projection) or decline. Its presenter fills it and closes it when the call
 * ends.
 */
public class TeleProjectionConfIncomingFragment extends TeleConfCallPageFragment {

    /** The inviter's line: the nick, and under it what the invitation is. */
    public static final class UserInfoView {
        private final TextView nickView;
        private final TextView statusView;

        UserInfoView(TextView nickView, TextView statusView) {
            this.nickView = nickView;
            this.statusView = statusView;
        }

        public void setUser(McsUserInfo user) {
            nickView.setText(user == null ? "" : user.getNick());
        }

        public void setStatus(String status) {
            statusView.setText(status);
        }
    }

    public UserInfoView userInfoView;
    public TextView acceptTextView;
    private TeleProjectionConfIncomingPresenter presenter;

    @Override
    protected void bind() {
        userInfoView = new UserInfoView(titleView, statusView);
        acceptTextView = acceptView;
        acceptView.setText(R.string.conf_ui_page_accept);
        hangupView.setText(R.string.conf_txt_control_reject);
        acceptIconView.setVisibility(android.view.View.VISIBLE);
        presenter = new TeleProjectionConfIncomingPresenter(this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroyView();
    }

    @Override
    protected boolean hasMainAction() {
        return true;
    }

    @Override
    protected void onMainAction() {
        presenter.onAcceptAudio();
    }

    public void setIncomingTitle(String title) {
        statusView.setText(title);
    }

    /** The call is over (reason, when there is one, is told) and the screen closes. */
    public void finishWithReason(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            NotifyManager.getInstance().commonStringNotify(reason);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
