/*
 * Converts a StopLiveRspModel reply into a StopLiveRspObject through fromIdl. On failure it logs
 * the code and reason, then reports the request URL and code without the reason.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.StopLiveRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveRspObject;
import com.alibaba.wukong.Callback;

class StopLiveConvertCallback extends ResultConvertCallback<StopLiveRspModel, StopLiveRspObject> {

    StopLiveConvertCallback(Callback<StopLiveRspObject> callback) {
        super(callback);
    }

    @Override
    public StopLiveRspObject convertDo(StopLiveRspModel result) {
        return StopLiveRspObject.fromIdl(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        LiveLogger.info("stopLive-onException: code=", code, ";reason=", reason);
        UrlReporter.report(getUrl(), code, "");
    }
}
