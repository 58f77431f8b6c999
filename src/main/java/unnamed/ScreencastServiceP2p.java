/*
 * Provides screen and audio sharing for P2P sessions, working on the ScreencastSession held by the
 * P2pSession. startScreenCast guards with the screencasting flag and gets permission through
 * MediaProjectionRequester when no MediaProjection exists yet. It then creates the projection and
 * starts the screen capturer, and stopScreencast reverses this. enableAudioShare builds an
 * OwtScreenAudioCapture on the same projection and disableAudioShare stops it. Results reach
 * callers as DDCallback calls through OWT ActionCallback wrappers, and changes go to two
 * deduplicated observer lists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.client.screencast.MediaProjectionRequester;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRequestScreenSharingResultModel;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.LinkedList;
import java.util.List;

import java8.util.function.Function;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.OwtSessionConfig;
import owt.base.log.OwtLog;
import owt.conference.capturer.OwtScreenAudioCapture;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class ScreencastServiceP2p extends BaseService implements ScreencastService {

    private List<ScreencastObserver> screencastObservers = new LinkedList<ScreencastObserver>();
    private List<AudioShareObserver> audioShareObservers = new LinkedList<AudioShareObserver>();

    /**
     * owt p2p session
     */
    P2pSession p2pSession;

    /**
     * screen casting flag
     */
    boolean screencasting; // default false

    /**
     * Created with the context in both the constructor and attach2; its projectionActive flag is
     * set when a permission request starts and cleared in stopScreencast and onDestroy.
     */
    private MediaProjectionRequester requester;

    public ScreencastServiceP2p() {
    }

    public ScreencastServiceP2p(Context context, P2pSession p2pSession) {
        this.requester = new MediaProjectionRequester(context);
        this.p2pSession = p2pSession;
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.requester = new MediaProjectionRequester(context);
        if (session instanceof P2pSession) {
            this.p2pSession = (P2pSession) session;
        }
    }

    /**
     * This Intent-based entry point always throws; screen casting goes through startScreenCast
     * with a CastParam.
     */
    @Override
    public void startScreencast(Intent intent, final DDCallback callback) {
        throw new RuntimeException("should not reach here");
    }

    /**
     * Needs p2pSession.screencastSession to exist. screencasting is set to true before any
     * asynchronous step, so a second call while the permission dialog is still open fails with
     * "already in screen casting". The failure callbacks below set it back to false, and success
     * notifies observers with true.
     */
    @Override
    public void startScreenCast(ScreenCaster.CastParam castParam, final DDCallback callback) {
        if (p2pSession.screencastSession == null) {
            CallbackUtils2.invoke(callback, ErrorInfo2.of("no p2p projection"));
            return;
        }
        if (screencasting) {
            CallbackUtils2.invoke(callback, ErrorInfo2.of("already in screen casting"));
            return;
        }
        // update the state
        screencasting = true;
        // define the handler
        final Function<Intent, Void> projAction = new Function<Intent, Void>() {
            // Runs once permission is available: createProjection gets the permission intent, or
            // null when a projection already exists, and the capturer is started only if a
            // mediaProjection results. The outcome goes through screencastCallback to the
            // observers and the caller.
            @Override
            public Void apply(Intent intent) {
                ScreencastSession screencastSession = p2pSession.screencastSession;
                OwtLog.i("OwtMediaCaster", "startVideoProjection");
                // wrap the callback
                ActionCallback<?> screencastCallback = new ActionCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        notifyScreencastChanged(true);
                        CallbackUtils2.invoke(callback, (Object) null);
                    }

                    @Override
                    public void onFailure(OwtError error) {
                        screencasting = false;
                        CallbackUtils2.invoke(callback, ErrorInfo2.of(error.errorCode, error.errorMessage));
                    }
                };
                // prepare the media projection
                screencastSession.createProjection(intent);
                // check and create the projection then start capture
                if (screencastSession.mediaProjection == null) {
                    ActionCallbackUtil.onFail(screencastCallback, new OwtError("no media projection"));
                } else {
                    screencastSession.screenCapturer.setExternalMediaProjection(screencastSession.mediaProjection);
                    screencastSession.screenCapturer.startCapture();
                    ActionCallbackUtil.onSuccess(screencastCallback, null);
                }
                return null;
            }
        };
        // construct the permission callback
        final boolean existProjectionPermission = p2pSession.screencastSession.mediaProjection != null;
        // With a mediaProjection already present the action runs at once with no intent; otherwise
        // the user is asked through requester.
        if (existProjectionPermission) {
            projAction.apply(null);
        } else {
            // Errors before or during the permission request are routed through this callback,
            // whose onFail clears screencasting before the caller hears of the failure.
            final DDCallback<Intent> permissionCallback = new DDCallback<Intent>() {
                @Override
                public void onSuccess(Intent permissionIntent) {
                    projAction.apply(permissionIntent);
                }

                @Override
                public void onFail(ErrorInfo2 errorInfo) {
                    screencasting = false;
                    CallbackUtils2.invoke(callback, errorInfo);
                }
            };
            // grant permission and do action when granted
            if (castParam == null) {
                CallbackUtils2.invoke(permissionCallback, ErrorInfo2.of("invalid screen cast param"));
                return;
            }
            if (castParam.hostActivity == null) {
                CallbackUtils2.invoke(permissionCallback,
                        ErrorInfo2.of("screen cast need an permission intent or host activity to grant permission"));
                return;
            }
            // MediaProjection needs API 21 (Lollipop), so older devices are rejected before any
            // request is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CallbackUtils2.invoke(permissionCallback, ErrorInfo2.of("screen cast requires android L at least"));
                return;
            }
            // projectionActive is set before the request is sent; stopScreencast and onDestroy
            // clear it.
            requester.projectionActive = true;
            if (castParam.hostActivity != null) {
                requester.requestPermission(castParam.intent, castParam.hostActivity, permissionCallback);
                return;
            }
            CallbackUtils2.invoke(permissionCallback,
                    ErrorInfo2.of("need activity to request screen cast permission"));
        }
    }

    /**
     * Does nothing without a screencastSession. Otherwise it stops video projection, clears both
     * flags and notifies observers with false, whether or not a cast was running.
     */
    @Override
    public void stopScreencast() {
        if (p2pSession.screencastSession == null) {
            return;
        }
        p2pSession.screencastSession.stopVideoProjection();
        requester.projectionActive = false;
        screencasting = false;
        notifyScreencastChanged(false);
    }

    @Override
    public void saveAudioMusicMode(boolean isAudioMusicMode) {
    }

    /**
     * Sharing is granted at once for P2P with no request sent; the V2 form reports code 0 in the
     * same way.
     */
    @Override
    public void requestScreenSharing(DDCallback<Boolean> callback) {
        CallbackUtils2.invoke(callback, true);
    }

    @Override
    public void requestScreenSharingV2(DDCallback<MoziRequestScreenSharingResultModel> callback) {
        MoziRequestScreenSharingResultModel result = new MoziRequestScreenSharingResultModel();
        result.code = 0;
        CallbackUtils2.invoke(callback, result);
    }

    @Override
    public boolean isScreencasting() {
        return this.screencasting;
    }

    /**
     * Observers keep insertion order; null entries and ones already present by equals are ignored,
     * so each gets one notification per change.
     */
    @Override
    public void addScreencastObserver(ScreencastObserver screencastService) {
        if (screencastService != null && !screencastObservers.contains(screencastService)) {
            screencastObservers.add(screencastService);
        }
    }

    @Override
    public void removeScreencastObserver(ScreencastObserver observer) {
        if (observer != null) {
            screencastObservers.remove(observer);
        }
    }

    /**
     * Called with true after a successful start and with false from stopScreencast; null entries
     * are skipped.
     */
    private void notifyScreencastChanged(boolean isScreencasting) {
        for (ScreencastObserver observer : screencastObservers) {
            if (observer != null) {
                observer.onScreencastChange(isScreencasting);
            }
        }
    }

    @Override
    public void addAudioShareObserver(AudioShareObserver audioShareObserver) {
        if (audioShareObserver != null && !audioShareObservers.contains(audioShareObserver)) {
            audioShareObservers.add(audioShareObserver);
        }
    }

    @Override
    public void removeAudioShareObserver(AudioShareObserver observer) {
        if (observer != null) {
            audioShareObservers.remove(observer);
        }
    }

    private void notifyAudioShareChanged(boolean isAudioSharing) {
        for (AudioShareObserver s : audioShareObservers) {
            if (s != null) {
                s.onAudioShareChange(isAudioSharing);
            }
        }
    }

    @Override
    public boolean isSupportAudioShare() {
        return ScreencastSession.isAudioProjectionSupported();
    }

    /**
     * Checks run in order: audio projection support, a mediaProjection after
     * createProjection(null), then no existing audioCapture. Only then is an OwtScreenAudioCapture
     * built from the session's context, audio source and mic-state gray flag. Outcomes go through
     * audioShareCallback, so observers hear true only on success and the caller otherwise gets an
     * ErrorInfo2 with the OWT code and message.
     */
    @Override
    public void enableAudioShare(final DDCallback callback) {
        if (p2pSession.screencastSession == null) {
            CallbackUtils2.invoke(callback, ErrorInfo2.of("no p2p projection"));
            return;
        }
        ScreencastSession screencastSession = p2pSession.screencastSession;
        // wrap the callback
        ActionCallback<?> audioShareCallback = new ActionCallback() {

            @Override
            public void onSuccess(Object result) {
                notifyAudioShareChanged(true);
                CallbackUtils2.invoke(callback, (Object) null);
            }

            @Override
            public void onFailure(OwtError error) {
                CallbackUtils2.invoke(callback, ErrorInfo2.of(error.errorCode, error.errorMessage));
            }
        };
        // open the audio share
        OwtLog.i("OwtMediaCaster", "startAudioProjection");
        if (!ScreencastSession.isAudioProjectionSupported()) {
            ActionCallbackUtil.onFail(audioShareCallback, new OwtError("audio projection not supported"));
        } else {
            // prepare the media projection
            screencastSession.createProjection(null);
            // media projection existed?
            if (screencastSession.mediaProjection == null) {
                ActionCallbackUtil.onFail(audioShareCallback, new OwtError("no media projection"));
            }
            // already in audio projection, no need twice
            else if (screencastSession.audioCapture != null) {
                ActionCallbackUtil.onFail(audioShareCallback, new OwtError("already in audio projection"));
            } else {
                // create the audio capture
                screencastSession.audioCapture = new OwtScreenAudioCapture(screencastSession.context, screencastSession.audioSource,
                        screencastSession.sessionConfig.getProperty(OwtSessionConfig.GrayKey.OPT_MIC_STATE_1103));
                OwtScreenAudioCapture audioCapture = screencastSession.audioCapture;
                MediaProjection mediaProjection = screencastSession.mediaProjection;
                // start the audio record thread
                OwtLog.d("OwtScreenAudioCapture", "ScreencastAudioRecord startRecording");
                // If audioCapture.a is already set, success is reported without creating another.
                // Otherwise a new a_2 carrying a RecordStartCallback that holds audioShareCallback
                // is built and started, so the result arrives through that callback rather than
                // here.
                if (audioCapture.a != null) {
                    OwtLog.d("OwtScreenAudioCapture", "ScreencastAudioRecord startRecording twice");
                    ActionCallbackUtil.onSuccess(audioShareCallback, null);
                } else {
                    audioCapture.a = audioCapture.new a_2("AudioRecordJavaThread", mediaProjection,
                            new OwtScreenAudioCapture.RecordStartCallback(audioCapture, audioShareCallback));
                    audioCapture.a.start();
                }
            }
        }
    }

    /**
     * Observers hear false only when audio projection was running, so repeated calls send no
     * duplicate notifications.
     */
    @Override
    public void disableAudioShare() {
        if (p2pSession.screencastSession == null) {
            return;
        }
        boolean needNotify = p2pSession.screencastSession.isAudioProjecting();
        if (needNotify) {
            p2pSession.screencastSession.stopAudioProjection();
            notifyAudioShareChanged(false);
        }
    }

    @Override
    public boolean isAudioSharing() {
        // False when there is no screencastSession.
        return p2pSession.screencastSession != null && p2pSession.screencastSession.isAudioProjecting();
    }

    /**
     * Besides the base teardown, clears projectionActive on the requester.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requester.projectionActive = false;
    }
}
