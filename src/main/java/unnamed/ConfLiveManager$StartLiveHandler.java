package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

/**
 * Answer to a live start request: keeps the live id and takes the broadcast as live.
 */
public class ConfLiveManager$StartLiveHandler implements DDCallback<String> {
    private final ConfLiveManager manager;

    public ConfLiveManager$StartLiveHandler(ConfLiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String liveId) {
        manager.liveInfo.liveId = liveId;
        manager.updateLiveStatus(1);
    }

    @Override
    public void onFail(ErrorInfo2 error) {
        DDLog.d("LiveManager", "startLive failed " + (error == null ? null : error.toString()));
    }
}
