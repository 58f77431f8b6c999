package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceModel;
import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;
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
}
