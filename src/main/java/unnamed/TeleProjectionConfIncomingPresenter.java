/*
 * Drives the incoming-call screen for a conference invitation, with extra handling for projection
 * conferences. start takes the engine's current session and closes the screen unless that session
 * is still Incoming. It then registers for state changes, fills in the inviter and title, and
 * switches the accept button to projection text when needed. Accepting joins through the session
 * and opens the running page on success. An Ended state, whether seen at start or reported later,
 * closes the fragment with the session's end reason.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.fragment.TeleProjectionConfIncomingFragment;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

public final class TeleProjectionConfIncomingPresenter extends IncomingAcceptHandler implements
    IConfSession.ConfStateListener {

    /**
     * The fragment can outlive its valid state, so every UI access below is guarded by
     * ActivityUtils.isValid.
     */
    TeleProjectionConfIncomingFragment fragment;
    public IConfSession session;

    public TeleProjectionConfIncomingPresenter(TeleProjectionConfIncomingFragment fragment) {
        super("TeleProjectionConfIncomingPresenter");
        this.fragment = fragment;
    }

    @Override
    public final void start() {
        session = ConfEngine.Holder.getInstance().getCurrentSession();
        // Any session that is missing or no longer Incoming ends the screen at once, and no
        // listener is registered for it.
        if (session == null || session.getState() != IConfSession.ConfState.Incoming) {
            if (fragment != null) {
                fragment.finishWithReason(null);
            }
            return;
        }
        // The listener is registered before the UI work so a later change to Ended reaches
        // onStateChange; stop removes it again.
        session.addConfStateListener(this);
        if (ActivityUtils.isValid(fragment)) {
            // The inviter's info arrives asynchronously, so the fragment is checked again in the
            // callback before the view is updated.
            ConfMemberCallbacks
                .fetchUserInfo(session.getInviter(),
                    new DDCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            McsUserInfo confUser = (McsUserInfo) result;
                            if (ActivityUtils.isValid(fragment)) {
                                fragment.userInfoView.setUser(confUser);
                            }
                        }

                        @Override
                        public void onFail(ErrorInfo2 errorInfo2) {
                            // A failed lookup is only logged, and the user view keeps whatever it
                            // showed before.
                            DDLog.c(TeleProjectionConfIncomingPresenter.class.getSimpleName(),
                                ErrorInfo2.describe(errorInfo2));
                        }
                    });
        }
        // When the title is empty, only a log line is written and the status text is left unset.
        if (ActivityUtils.isValid(fragment) && session.getConfInfo() != null) {
            if (TextUtils.isEmpty(session.getConfInfo().title)) {
                DDLog.c(TeleProjectionConfIncomingPresenter.class.getSimpleName(),
                    "conf title is empty");
            } else {
                fragment.userInfoView
                    .setStatus(fragment
                        .getString(
                            R.string.dt_conf_you_have_been_invited_to_join, session
                                .getConfInfo().title));
            }
        }
        // For projection conferences, the incoming title, accept icon and accept text are replaced
        // with projection wording.
        if (ActivityUtils.isValid(fragment) && session.getConfInfo() != null && ConfUtils
            .isProjectionConf(session)) {
            // 投屏会议，来电铃声显示为「投屏互动邀请来电…」
            fragment
                .setIncomingTitle(fragment.getString(R.string.dt_conference_video_projection_invite_incoming));
            fragment.acceptIconView.setText(R.string.icon_phone_fill);
            fragment.acceptTextView.setText(R.string.dt_conference_video_projection_accept);
        }
        ActivityUtils.isValid(fragment);

        // Checks the state once more after setup, so a session that ended during start still
        // closes the screen.
        handleEndState(session.getState());
        super.start();
    }

    @Override
    public final void stop() {
        // session stays null when the current session was missing at start, so the listener is
        // removed only if one could have been added.
        if (session != null) {
            session.removeConfStateListener(this);
        }

        super.stop();
    }

    /**
     * user accepts the incoming conference
     */
    @Override
    public final boolean onAcceptAudio() {
        // Without a session the accept is refused and false is returned to the caller.
        if (session == null) {
            return false;
        }

        // A projection conference joins with the microphone and camera off. Other conferences pass
        // a holder with no preset.
        ConfPresetHolder presetHolder = new ConfPresetHolder();
        if (ConfUtils.isProjectionConf(session)) {
            presetHolder.preset = new ConfPreset();
            presetHolder.preset.setMicOpen(false);
            presetHolder.preset.setCameraOpen(false);
        }
        // 投屏互动加入成功后，进入对应的运行态页面
        session.accept(presetHolder, new DDCallback() {
            @Override
            public void onSuccess(Object result) {
                DDLog.d(TeleProjectionConfIncomingPresenter.class.getSimpleName(),
                    "join conf onSuccess: ");
                // The join can finish after the screen is gone, so the running page is shown only
                // while the fragment is still valid.
                if (!ActivityUtils.isValid(fragment)) {
                    return;
                }
                if (fragment.fragmentHost != null) {
                    fragment.fragmentHost.showRunningFragment("projectionInComing");
                }
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo2) {
                // A failed join is only logged here, and the incoming screen stays as it is.
                DDLog.b(TeleProjectionConfIncomingPresenter.class.getSimpleName(),
                    StringUtils.concat("join pro conf onFail: ",
                        ErrorInfo2.describe(errorInfo2)));
            }
        });
        return true;
    }

    /**
     * Does nothing once the fragment is invalid, and reacts only to Ended while a session is held.
     */
    private void handleEndState(IConfSession.ConfState state) {
        if (!ActivityUtils.isValid(fragment)) {
            return;
        }
        if (session != null && state == IConfSession.ConfState.Ended) {
            fragment.finishWithReason(ConfEndReason.getEndReason(session));
        }
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        handleEndState(newState);
    }

}
