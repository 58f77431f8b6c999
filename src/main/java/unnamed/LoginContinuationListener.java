/*
 * Continuation handed to the realm steps by onLoginSuccess: a success finishes the login through
 * WukongLoginHelper.doLogin with the values captured at construction, while progress and errors go
 * to the caller's listener when it is non-null.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

final class LoginContinuationListener implements ApiEventListener<Object> {
    final AuthorizationProvider outer;
    final LoginResultModel loginResult;
    final ApiEventListener listener;
    final String loginSource;
    final String mobile;
    final String traceId;

    LoginContinuationListener(AuthorizationProvider outer, String traceId, LoginResultModel loginResultModel, String mobile, String loginSource, ApiEventListener apiEventListener) {
        this.outer = outer;
        this.traceId = traceId;
        this.loginResult = loginResultModel;
        this.mobile = mobile;
        this.loginSource = loginSource;
        this.listener = apiEventListener;
    }

    /**
     * The incoming data is ignored; only the captured login result, mobile, source and trace id
     * are used.
     */
    public final void onDataReceived(Object data) {
        new WukongLoginHelper().doLogin(this.traceId, this.loginResult, this.mobile, this.loginSource, this.listener);
    }

    public final void onProgress(Object data, int progress) {
        if (this.listener != null) {
            this.listener.onProgress(data, progress);
        }
    }

    /**
     * Codes from the realm steps, including null or empty ones, reach the caller unchanged.
     */
    public final void onException(String errorCode, String reason) {
        if (this.listener != null) {
            this.listener.onException(errorCode, reason);
        }
    }
}
