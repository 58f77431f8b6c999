/*
 * Ends a running conference when the network stays bad for too long. A bad-network event arms a
 * one-shot delayed task on a main-looper handler. A good-network event, or a direct cancelHangup
 * call, removes that task. hangupPending records whether a task is queued, so repeated bad events
 * neither restart nor stack the countdown. When the delay elapses, the task terminates the session
 * and clears the flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;

import org.webrtc.mozi.McsEvent;

import owt.base.McsCode;

/**
 * Terminates the running conference when the network stays bad for the configured timeout.
 * A bad network event starts the countdown if none is pending, a good network event stops it.
 */
public final class BadNetworkHangupWorker {

    /**
     * Read once at construction: 30 is passed as parseLong's fallback, and the result is clamped
     * to at least 0 before being used as seconds.
     */
    private final long timeoutSeconds;
    boolean hangupPending;
    final IConfSession session;

    private Handler handler;
    private Runnable hangupTask;

    public BadNetworkHangupWorker(IConfSession session) {
        this.session = session;
        this.timeoutSeconds = Math.max(NumberUtils.parseLong(session.getSessionConfig().getPropertyString(SessionConfig.GrayKey.LOCAL_BAD_NETWORK_TIME_OUT), 30L), 0);
    }

    public final void onNetworkEvent(McsEvent event) {
        if (event.getCode() == McsCode.kMcsBadNetwork.getCode()) {
            scheduleHangup();
        } else if (event.getCode() == McsCode.kMcsGoodNetwork.getCode()) {
            cancelHangup();
        }
    }

    /**
     * Creates the handler and task lazily, once each, so scheduling and cancelling share the same
     * Runnable instance; removeCallbacks only removes posts of that exact instance.
     */
    private void initTasks() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (hangupTask == null) {
            hangupTask = new Runnable() {
                @Override
                public void run() {
                    session.terminate(15489);
                    hangupPending = false;
                }
            };
        }
    }

    private void scheduleHangup() {
        DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("postBadNetworkNotifyTask"));
        // Only a conference in the Running state starts a countdown; in any other state the
        // bad-network event is just logged.
        if (session.getState() == IConfSession.ConfState.Running) {
            if (!hangupPending) {
                DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("Start hang-up countdown"));
                initTasks();
                // Seconds are converted to milliseconds, so the default of 30 gives a 30000 ms
                // delay; the flag is set after posting so a second bad event takes the
                // already-in-progress branch.
                handler.postDelayed(hangupTask, timeoutSeconds * 1000L);
                hangupPending = true;
            } else {
                DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("Hang-up countdown is already in progress"));
            }
        } else {
            DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("Conf isn't on running state"));
        }
    }

    public final void cancelHangup() {
        DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("removeBadNetworkNotifyTask"));
        // When the flag is false nothing is queued, so the removal is skipped and only a log line
        // is written.
        if (hangupPending) {
            DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("Stop hang-up countdown"));
            initTasks();
            handler.removeCallbacks(hangupTask);
            hangupPending = false;
        } else {
            DDLog.i("BadNetworkHangupWorker", StringUtils.formatLog("Hang-up countdown has not started"));
        }
    }
}
