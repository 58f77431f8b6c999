// Stands in for the H5 (web/mini-app) container engine: the reply channel of one bridge call.
package dingtalk.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResult(String key, Object value);

    boolean sendError(int error, String message);

    boolean sendError(H5Event event, H5Event.Error error);

    boolean sendSuccess();
}
