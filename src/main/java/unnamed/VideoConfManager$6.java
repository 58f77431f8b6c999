package unnamed;

import com.alibaba.android.teleconf.sdk.observers.ConfObserverCenter;

/**
 * Answer of inviting another device into the projection: 200 when it is in, -1 when it failed.
 */
public final class VideoConfManager$6 implements ConfObserverCenter.OperConfObserver {
    private final VideoConfManager conf;

    public VideoConfManager$6(VideoConfManager conf) {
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
