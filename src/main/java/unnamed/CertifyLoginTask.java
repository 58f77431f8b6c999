/*
 * Logs a user in with a certify token. identify accepts only CertifyParams that carry a mobile or
 * a certify token, starts a trace, and sends loginByCertifyV2 with the task's historyId and
 * action. A successful reply goes to the inherited onLoginResult, while an RPC failure is traced
 * and passed straight to the callback. The other overrides give the trace names and type labels
 * the base class uses, and they turn off the set-password step for two actions.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.verify.VerifyContract;

public final class CertifyLoginTask extends IdentifyBaseTask {
    public CertifyLoginTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);
        // Other IdentifyParams subtypes have no certifyToken or certifyExtra fields, so the
        // request is refused before anything is traced or sent.
        if (!(params instanceof CertifyParams)) {
            callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_user_common_error_param_invalid));
            return;
        }
        final String mobile = params.mobile;
        final String captchaCode = params.code;
        final String certifyToken = ((CertifyParams) params).certifyToken;
        // historyId and action are read from the base task's fields after super.identify has run,
        // not from the params.
        long historyId = this.historyId;
        final String certToken = ((CertifyParams) params).certifyExtra;
        //手机号和校验token都没有时,返回错误
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(certifyToken)){
            callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_user_common_error_param_invalid));
            return;
        }
        AnalyticsTracker.traceStart("Login", "Login", params.traceStep);//记录开始
        ApiEventListener l;
        //回调监听,回调是网络请求的onDataReceived 或者 onException
        l = new ApiEventListener(){
            @Override
            public void onDataReceived(Object data) {
                LoginResultModel loginResultModel = (LoginResultModel) data;
                onLoginResult(loginResultModel);
            }

            @Override
            public void onException(String errCode, String errMsg) {
                AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByCertifyV2", errCode, errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };

        //RPC
        LoginRpcClient.getInstance().loginByCertifyV2(mobile, captchaCode, certifyToken, historyId, certToken, action, SpmTracker.wrapForActivity(l, ApiEventListener.class, activity));
    }

    @Override
    public final VerifyContract.VerifyContext buildVerifyContext(LoginResultModel loginResultModel) {
        final VerifyContract.VerifyContext verifyContext = super.buildVerifyContext(loginResultModel);
        // The register and secondaryMobileCheck flows never ask for a new password; every other
        // action keeps whatever the base context set.
        if ("register".equals(this.action) || "secondaryMobileCheck".equals(this.action)) {
            verifyContext.needSetPass = false;
        }
        return verifyContext;
    }

    @Override
    public final void traceTmpCode() {
        AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByCertifyV2", "11044", "tmpCode");
    }

    @Override
    public final void traceLoginSuccess() {
        AnalyticsTracker.traceSuccess("Login", "Login", "ServerLoginByCertifyV2", null);
    }

    @Override
    public final String getIdentifyType() {
        return "CertifyV2";
    }

    @Override
    public final String getStatisticsType() {
        return "CertifyV2";
    }

    public static final class CertifyParams extends IdentifyParams {
        String certifyToken;
        String certifyExtra;
        /**
         * The arguments come in the order mobile, certifyToken, captchaCode, certifyExtra, while
         * the base constructor takes mobile then code, so callers must not swap the token and the
         * captcha.
         */
        public CertifyParams(String mobile, String certifyToken, String captchaCode, String certifyExtra) {
            super(mobile, captchaCode);
            this.certifyToken = certifyToken;
            this.certifyExtra = certifyExtra;
        }
    }

    @Override
    public final boolean isLoginTask() {
        return true;
    }
}
