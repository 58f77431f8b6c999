/*
 * Handles the server's reply to a stop-live request. Each outcome is reported through
 * StartLiveUtils.reportStopLive with liveUuid and cid and then passed to the caller's callback
 * when one is given. Only a success clears the stored unfinished-live record.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.StopLiveRspObject;
import com.alibaba.wukong.Callback;

/**
 * The answer to stopping a live: reported as a stop_live event (1 success, 0 failure); once
 * stopped it is no longer kept as unfinished.
 */
final class StopLiveResultCallback implements Callback<StopLiveRspObject> {
    final String liveUuid;
    final String cid;
    final Callback<Object> callback;

    StopLiveResultCallback(String liveUuid, String cid, Callback<Object> callback) {
        this.liveUuid = liveUuid;
        this.cid = cid;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StopLiveRspObject result) {
        StartLiveUtils.reportStopLive(1, "", "", liveUuid, cid);
        // The record is emptied before the caller is told of success; on failure it is kept as it
        // was.
        PreferenceStore.putString(null, "unfinished_live_info", "");
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onException(String code, String reason) {
        StartLiveUtils.reportStopLive(0, code, reason, liveUuid, cid);
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    /**
     * Progress updates are ignored, and only the final answer is reported and passed on.
     */
    @Override
    public void onProgress(StopLiveRspObject data, int progress) {
    }
}
