package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceCreateModel;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceModel;
import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;
import com.alibaba.android.teleconf.sdk.observers.ConfObserverCenter;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;
import com.alivc.live.conf.AlivcVideoConfEngine;

import java.util.concurrent.ScheduledFuture;

/**
 * A projection over the previous video-conference engine: the conference that calls the device,
 * its engine, and the create and invite timeouts. The projection plugin drives it step by step.
 */
public class VideoConfManager implements AlivcVideoConfEngine.CallBackListener,
        AlivcVideoConfEngine.CollectStatusListener, AlivcVideoConfEngine.NotifyListener,
        AlivcVideoConfEngine.ErrorListener {
    public static final String TAG = "VideoConfManager";

    public final OnVideoProjectionListener listener;
    public final Activity activity;
    public final Context context;
    public ConfMessageCenter.MessageListener messageListener;
    public AlivcVideoConfEngine videoConfEngine;
    public int confType;
    /** 0 before the conference is created, 1 once created, 2 while the screen is published. */
    public int joinState;
    public boolean closed;
    public long deviceUid;
    public long invitedUid;
    public VideoConferenceModel conference;
    public Runnable createTimeoutTask;
    public boolean createTimedOut;
    public ScheduledFuture createTimeoutFuture;
    public Runnable inviteTimeoutTask;
    public ScheduledFuture inviteTimeoutFuture;

    public VideoConfManager(OnVideoProjectionListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        this.context = activity == null ? null : activity.getApplicationContext();
    }

    public void cancelCreateTimeout() {
        if (createTimeoutFuture != null) {
            createTimeoutFuture.cancel(false);
            createTimeoutFuture = null;
        }
    }

    public void cancelInviteTimeout() {
        if (inviteTimeoutFuture != null) {
            inviteTimeoutFuture.cancel(false);
            inviteTimeoutFuture = null;
        }
    }

    /** Ends the projection once: the listener hears the code a single time. */
    public void notifyFinish(int code) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onFinish(code);
        }
    }

    public void startPublish() {
        if (!closed && conference != null) {
            joinState = 2;
        }
    }

    public void release() {
        cancelCreateTimeout();
        cancelInviteTimeout();
        if (messageListener != null) {
            ConfMessageCenter.getInstance().removeListener(messageListener);
        }
        if (videoConfEngine != null) {
            videoConfEngine.destroy();
            videoConfEngine = null;
        }
        closed = true;
    }

    /**
     * The previous engine's sync messages for a projection: once the projection is closed the
     * listener takes itself off the message center.
     */
    public static final class SyncMessageListener implements ConfMessageCenter.MessageListener {
        private final VideoConfManager conf;

        public SyncMessageListener(VideoConfManager conf) {
            this.conf = conf;
        }

        @Override
        public void onMessage(int messageType, Object data) {
            if (conf.closed) {
                ConfMessageCenter.getInstance().removeListener(this);
            }
        }
    }

    /**
     * The conference was not created in time: the projection ends with -1 and a late answer is
     * ignored.
     */
    public static final class CreateTimeoutTask implements Runnable {
        private final VideoConfManager conf;

        public CreateTimeoutTask(VideoConfManager conf) {
            this.conf = conf;
        }

        @Override
        public void run() {
            conf.createTimedOut = true;
            conf.createTimeoutFuture = null;
            VideoConfLog.info(VideoConfManager.TAG, "Create video conf timeout");
            conf.notifyFinish(-1);
        }
    }

    /**
     * The invited device did not answer in time: adding it fails with -1.
     */
    public static final class InviteTimeoutTask implements Runnable {
        private final VideoConfManager conf;

        public InviteTimeoutTask(VideoConfManager conf) {
            this.conf = conf;
        }

        @Override
        public void run() {
            conf.inviteTimeoutFuture = null;
            VideoConfLog.info(VideoConfManager.TAG, "Invite timeout, uid=" + conf.invitedUid);
            if (conf.listener != null) {
                conf.listener.onAddRemoteProjection(-1);
            }
        }
    }

    /**
     * Answer of creating the projection's conference: once created (in time) the projection starts;
     * a failure ends it with -1.
     */
    public static final class CreateConfCallback implements ApiEventListener<VideoConferenceModel> {
        private final VideoConfManager conf;
        private final VideoConferenceCreateModel model;

        public CreateConfCallback(VideoConfManager conf, VideoConferenceCreateModel model) {
            this.conf = conf;
            this.model = model;
        }

        @Override
        public void onDataReceived(VideoConferenceModel data) {
            if (conf.createTimedOut || conf.closed) {
                return;
            }
            conf.cancelCreateTimeout();
            conf.conference = data;
            conf.joinState = 1;
            VideoConfLog.info(VideoConfManager.TAG, "Create video conf success, callees=" + model.calleeIds);
            if (conf.listener != null) {
                conf.listener.onStart();
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (conf.createTimedOut) {
                return;
            }
            conf.cancelCreateTimeout();
            VideoConfLog.info(VideoConfManager.TAG, "Create video conf failed: " + code + " " + reason);
            conf.notifyFinish(-1);
        }
    }

    /**
     * Answer of inviting another device into the projection: 200 when it is in, -1 when it failed.
     */
    public static final class InviteObserver implements ConfObserverCenter.OperConfObserver {
        private final VideoConfManager conf;

        public InviteObserver(VideoConfManager conf) {
            this.conf = conf;
        }

        @Override
        public void onOperConfSuccess(String conferenceId, int control) {
            conf.cancelInviteTimeout();
            if (conf.listener != null) {
                conf.listener.onAddRemoteProjection(200);
            }
        }

        @Override
        public void onOperConfFail(String code, String reason) {
            conf.cancelInviteTimeout();
            VideoConfLog.info(VideoConfManager.TAG, "Invite failed: " + code + " " + reason);
            if (conf.listener != null) {
                conf.listener.onAddRemoteProjection(-1);
            }
        }
    }
}
