/*
 * Wraps a JsCallback and turns plain JSON into BridgeResult objects for success or error. When the
 * wrapped callback is null, both methods do nothing.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.js.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackSender {

    private JsCallback callback;

    public CallbackSender(JsCallback callback) {
        this.callback = callback;
    }

    /**
     * 对外：成功回调
     *
     * @param jsonObject 回调对象
     */
    public final void success(JSONObject jsonObject) {
        if (callback != null) {
            // The caller's JSON goes into data as is, and the error fields are not set.
            BridgeResult altResult = new BridgeResult();
            altResult.data = jsonObject;
            callback.onResult(true, altResult);
        }
    }

    public final void error(int errorCode, String errorMsg) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("errCode", errorCode);
                result.put("errMsg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The code and message travel twice: inside data as errCode/errMsg and in the result's
            // own error fields.
            BridgeResult altResult = new BridgeResult();
            altResult.data = result;
            altResult.errorCode = errorCode;
            altResult.errorMessage = errorMsg;
            callback.onResult(false, altResult);
        }
    }

}
