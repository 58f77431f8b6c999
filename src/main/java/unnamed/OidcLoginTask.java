/*
 * Logs in with an OIDC token. identify accepts only OidcParams, starts a trace, and calls
 * loginByOIDC with the token and the fixed action "login". A successful reply goes to the
 * inherited onLoginResult, and an RPC failure is traced under the OIDC step and passed to the
 * callback. The other overrides give the base class its trace names and type labels.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

public final class OidcLoginTask extends IdentifyBaseTask {

    public OidcLoginTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);
        String token;

        // Any other params type has no oidcToken, so the request is refused with the
        // invalid-parameter message and nothing is traced.
        if (!(params instanceof OidcParams)) {
            callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_user_common_error_param_invalid));
            return;
        }

        // Only the params type is checked; the token is forwarded as it is.
        token = ((OidcParams)params).oidcToken;

        AnalyticsTracker.traceStart("Login", "Login", params.traceStep);

        ApiEventListener l = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                LoginResultModel loginResultModel = (LoginResultModel) data;
                onLoginResult(loginResultModel);
            }

            @Override
            public void onException(String errCode, String errMsg) {
                AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByOIDC", errCode, errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };

        // The listener is wrapped for the activity before the RPC, so its callbacks are tied to
        // that activity.
        LoginRpcClient.getInstance().loginByOIDC(token, "login", SpmTracker.wrapForActivity(l, ApiEventListener.class, activity));
    }

    @Override
    public final void traceTmpCode() {
        AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByOIDC", "11044", "tmpCode");
    }

    @Override
    public final void traceLoginSuccess() {
        AnalyticsTracker.traceSuccess("Login", "Login", "ServerLoginByOIDC", null);
    }

    @Override
    public final String getIdentifyType() {
        return "OIDC";
    }

    @Override
    public final String getStatisticsType() {
        return "OIDC";
    }

    public static final class OidcParams extends IdentifyParams {

        String oidcToken;

        public OidcParams(String oidcToken) {
            // Mobile and code are empty strings because this login uses only the token.
            super("", "");
            this.oidcToken = oidcToken;
        }
    }

    @Override
    public final boolean isLoginTask() {
        return true;
    }
}
