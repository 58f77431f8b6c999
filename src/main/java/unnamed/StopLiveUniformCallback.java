/*
 * Passes a stop-live reply on to the caller's callback, wrapped once by
 * LiveRpcFacade.wrapCallback, and logs the code and reason of a failure before forwarding it.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.StopLiveRspObject;
import com.alibaba.wukong.Callback;

/** Hands a stop result on to the caller on the UI thread, and logs a failure. */
public class StopLiveUniformCallback implements Callback<StopLiveRspObject> {
    private final Callback<StopLiveRspObject> callback;

    public StopLiveUniformCallback(Callback<StopLiveRspObject> callback) {
        // Both handlers use this wrapped callback; if wrapCallback gives null, they do nothing
        // beyond the log.
        this.callback = LiveRpcFacade.wrapCallback(callback);
    }

    @Override
    public void onSuccess(StopLiveRspObject result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.info("stopLiveUniform-onException: code=", code, ";reason=", reason);
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(StopLiveRspObject data, int progress) {
    }
}
