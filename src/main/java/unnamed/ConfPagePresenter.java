package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction;
import com.alibaba.android.teleconf.mozi.presenter.ConfPageContainerContract;
import com.alibaba.android.teleconf.mozi.v3.conf.running.ConfPageCallback;

/**
 * Picks the meeting page's content. A create or join launch shows its pre-create or pre-join page
 * when asked for, else it starts the meeting and goes on to the running page; a launch without
 * either (a resume) follows the current session's state: incoming, calling or running. The page
 * then follows the session: it goes on to the running page once the call is up and to the end
 * page when the meeting ends.
 */
public class ConfPagePresenter implements ConfPageContainerContract.Presenter, IConfSession.ConfStateListener {

    private final ConfPageContainerContract.View view;
    private IConfSession session;
    /** An incoming or calling page shows: the running page follows once the call is up. */
    private boolean waitingForRunning;
    /** The followed session ended and its end page was shown. */
    private boolean endPageShown;

    public ConfPagePresenter(ConfPageContainerContract.View view) {
        this.view = view;
    }

    @Override
    public void handleAction(TeleConfIntentAction action) {
        CreateConfIntent createIntent = action == null ? null : action.createConfIntent;
        JoinConfIntent joinIntent = action == null ? null : action.joinConfIntent;
        if (createIntent != null) {
            final CreateConfRequest request = ConfUtils.buildCreateConfRequest(createIntent);
            if (createIntent.needPreCreate) {
                view.showPreCreate(request);
                return;
            }
            ConfEngine.getInstance().createConf(request, ConfEngine.callOut(request, called(request)));
            // The call is followed while it is made: a refused call ends on the end page.
            follow(ConfEngine.getInstance().getCurrentSession());
            return;
        }
        if (joinIntent != null) {
            JoinConfRequest request = ConfUtils.buildJoinRequest(joinIntent);
            if (joinIntent.needPreJoin) {
                view.showPreJoin(joinIntent, request);
                return;
            }
            ConfEngine.getInstance().joinConf(request, new DDCallback<IConfSession>() {
                @Override
                public void onSuccess(IConfSession result) {
                    follow(ConfEngine.getInstance().getCurrentSession());
                    view.showRunning();
                }

                @Override
                public void onFail(ErrorInfo error) {
                    view.onError(error == null ? null : error.message);
                }
            });
            return;
        }
        IConfSession current = ConfEngine.getInstance().getCurrentSession();
        if (current == null || current.getState() == IConfSession.ConfState.Ended) {
            view.onError(null);
            return;
        }
        follow(current);
        if (current.getState() == IConfSession.ConfState.Init && "1".equals(current.getLocalExtension().get("ready_to_make_call"))) {
            // A session the navigator prepared for its call is called out here, with its request.
            current.makeCall(called(null));
        } else if (current.getState() == IConfSession.ConfState.Incoming) {
            waitingForRunning = true;
            view.showIncoming();
        } else if (current.getState() == IConfSession.ConfState.Calling) {
            waitingForRunning = true;
            view.showCalling();
        } else {
            view.showRunning();
        }
    }

    /**
     * The call went out: while it still rings its calling page shows, and the running page follows
     * once it is answered.
     */
    private DDCallback<IConfSession> called(final CreateConfRequest request) {
        return new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession result) {
                follow(ConfEngine.getInstance().getCurrentSession());
                if (result.getState() == IConfSession.ConfState.Calling) {
                    waitingForRunning = true;
                    view.showCalling();
                } else if (request != null) {
                    view.showRunningFromPreCreate(request);
                } else {
                    view.showRunning();
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                // A call that ended (refused by the server) has had its end page.
                if (!endPageShown) {
                    view.onError(error == null ? null : error.message);
                }
            }
        };
    }

    /** Follows the session's state from now on (one session at a time). */
    private void follow(IConfSession next) {
        if (next == session) {
            return;
        }
        if (session != null) {
            session.removeConfStateListener(this);
        }
        session = next;
        if (next != null) {
            next.addConfStateListener(this);
        }
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Running && waitingForRunning) {
            waitingForRunning = false;
            view.showRunning();
        } else if (newState == IConfSession.ConfState.Ended) {
            IConfSession ended = session;
            follow(null);
            endPageShown = true;
            if (view instanceof ConfPageCallback) {
                ((ConfPageCallback) view).showEndPage(ended);
            }
        }
    }

    @Override
    public void grantPermission() {
        Logger.log("mozi_conf", "ConfPagePresenter", "media permission granted");
    }

    /** Without the permission, the microphone or camera it covers is closed. */
    @Override
    public void lackPermission() {
        IConfSession current = ConfEngine.getInstance().getCurrentSession();
        if (current == null) {
            return;
        }
        if (!FloatPermissionUtils.hasAudioPermission(AppContextHolder.getContext()) && current.isMicOpen()) {
            current.toggleMic(false, ConfMember.StateCause.Self);
        }
        if (!FloatPermissionUtils.hasCameraPermission(AppContextHolder.getContext()) && current.isCameraOpen()) {
            current.toggleCamera(false);
        }
    }

    /** The user keeps the system microphone muted: the meeting's microphone is closed too. */
    @Override
    public void rejectUnMuteSystemMic() {
        IConfSession current = ConfEngine.getInstance().getCurrentSession();
        if (current != null && current.isMicOpen()) {
            current.toggleMic(false, ConfMember.StateCause.Self);
        }
    }

    /** Back to the conversation the call was started from, where the members are picked. */
    @Override
    public void popToSelectConfMember(String cid) {
        if (view instanceof Activity) {
            IMInterface.getInstance().navToChat((Activity) view, cid, null, false);
        }
    }
}
