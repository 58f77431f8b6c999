// Stand-in for the projection share server's cast-code lookup (see ShareApi): no projector is
// registered, so every code is unknown.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.idl.model.QueryShareInfoParam;

public final class ShareInfoApi {
    private ShareInfoApi() {
    }

    public static void queryShareInfo(QueryShareInfoParam param, ApiEventListener<Object> listener) {
        listener.onException("404", "share code " + (param == null ? null : param.shareCode) + " not found");
    }

    /** A projector's verification code: no projector is registered, so no code matches. */
    public static void checkVerifyCode(String shareCode, String verifyCode, ApiEventListener listener) {
        listener.onException("404", "share code " + shareCode + " not found");
    }
}
