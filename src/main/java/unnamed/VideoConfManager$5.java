package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceCreateModel;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceModel;

/**
 * Answer of creating the projection's conference: once created (in time) the projection starts;
 * a failure ends it with -1.
 */
public final class VideoConfManager$5 implements ApiEventListener<VideoConferenceModel> {
    private final VideoConfManager conf;
    private final VideoConferenceCreateModel model;

    public VideoConfManager$5(VideoConfManager conf, VideoConferenceCreateModel model) {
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
