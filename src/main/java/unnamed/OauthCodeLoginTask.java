/*
 * Logs in with an OAuth code. identify requires OauthCodeParams with a non-empty code, starts a
 * trace, and calls loginByOauthCodeV2 with the client id, the code and the fixed action "login". A
 * successful reply goes to the inherited onLoginResult. A failure is traced and reported to the
 * callback, and one specific server error may first start an upgrade.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

public final class OauthCodeLoginTask extends IdentifyBaseTask {

    public OauthCodeLoginTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);
        String clientId;
        String oauthCode;

        // Only OauthCodeParams carries clientId and oauthCode, so any other type is rejected
        // before tracing.
        if (!(params instanceof OauthCodeParams)) {
            callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_user_common_error_param_invalid));
            return;
        }

        clientId = ((OauthCodeParams)params).clientId;
        oauthCode = ((OauthCodeParams) params).oauthCode;

        // Only oauthCode is required; clientId may be null or empty and is passed on unchanged.
        if (TextUtils.isEmpty(oauthCode)) {
            callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_user_common_error_param_invalid));
            return;
        }

        AnalyticsTracker.traceStart("Login", "Login", params.traceStep);

        ApiEventListener l = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                LoginResultModel loginResultModel = (LoginResultModel) data;
                onLoginResult(loginResultModel);
            }

            @Override
            public void onException(String errCode, String errMsg) {
                AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByOauthCodeV2", errCode, errMsg);
                // Error 402043 starts an upgrade with the server message only when the guide has
                // been shown. The error is still passed to the callback afterwards in every case.
                if (RealmInterface.getInstance().isGuideShown() && "402043".equals(errCode)) {
                    ProfileLogger.info("exclusive", "update",
                            "version lower than server request, start upgrade");
                    ExclusiveInterface.getInstance().startUpgrade(errMsg);
                }

                callback.onError(errCode, errMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };

        // The action is always "login" here, unlike the certify task, which sends the base action.
        LoginRpcClient.getInstance().loginByOauthCodeV2(clientId, oauthCode, "login", SpmTracker.wrapForActivity(l, ApiEventListener.class, activity));
    }

    @Override
    public final void traceTmpCode() {
        AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByOauthCodeV2", "11044", "tmpCode");
    }

    @Override
    public final void traceLoginSuccess() {
        AnalyticsTracker.traceSuccess("Login", "Login", "ServerLoginByOauthCodeV2", null);
    }

    @Override
    public final String getIdentifyType() {
        return "OAUTH_CODE";
    }

    @Override
    public final String getStatisticsType() {
        return "OAUTH_CODE";
    }

    public static final class OauthCodeParams extends IdentifyParams {

        String clientId;
        String oauthCode;
        /**
         * Mobile and code are set to empty strings because this login uses only clientId and
         * oauthCode.
         */
        public OauthCodeParams(String clientId, String oauthCode) {
            super("", "");
            this.clientId = clientId;
            this.oauthCode = oauthCode;
        }
    }

    @Override
    public final boolean isLoginTask() {
        return true;
    }
}
