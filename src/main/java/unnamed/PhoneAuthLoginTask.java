/*
 * Logs in by SIM-based phone authentication. identify checks that the device is supported, splits
 * the mobile into a state code and a number, and asks the SIM auth manager for a login token,
 * retrying a failed request until three attempts have been made. A parsed token is sent with the
 * state code, mobile and initProfileModel to the token-login RPC with the action "reg". The reply
 * goes to the overridden onLoginResult, which handles second verification and server errors before
 * handing everything else to the base class.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.AliyunTokenLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.LoginErrorHandler;
import com.alibaba.android.user.statistic.StatisticsModel;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.concurrent.atomic.AtomicInteger;

public final class PhoneAuthLoginTask extends IdentifyBaseTask {
    /**
     * Parsed from params.mobile by identify. Both fields stay null, or keep values from an earlier
     * call, when the mobile does not split into exactly two parts.
     */
    private String stateCode;
    private String mobile;
    /**
     * Attempt counter shared by identify and the token-failure retry path. As a field it is not
     * reset between identify calls on the same task.
     */
    AtomicInteger retryCount = new AtomicInteger(0);
    private LoginErrorHandler errorHandler = new LoginErrorHandler();

    public PhoneAuthLoginTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);

        // Unsupported devices fail at once, before any statistics or retry counting.
        if (!SimAuthManager.getInstance().isSupported()) {
            callback.onError("", "not support the device");
            return;
        }

        if (!TextUtils.isEmpty(params.mobile)) {
            // "86-13800000000" gives stateCode "86" and mobile "13800000000". A value with no
            // dash, or with two dashes, leaves both fields unchanged.
            String[] phoneStateAndNumber = params.mobile.split("-");
            if (phoneStateAndNumber.length == 2) {
                stateCode = phoneStateAndNumber[0];
                mobile = phoneStateAndNumber[1];
            }
        }

        // The first attempt is counted here. Failures at counts 1 and 2 retry, and the failure at
        // count 3 reports a network error, so there are three token requests in all.
        retryCount.addAndGet(1);
        requestSimToken();
    }

    private void requestSimToken() {
        StatisticsTracker.getInstance().beginSub(statisticsKey, StatisticsModel.PhoneAuth.Step.GET_TOKEN);

        SimAuthManager.getInstance().getLoginToken(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String data) {
                AnalyticsTracker.traceSuccess("Login", "Register", "SimPhoneGetToken", null);
                StatisticsTracker.getInstance().endSub(statisticsKey, StatisticsModel.PhoneAuth.Step.GET_TOKEN);
                // The token comes as JSON; if it parses to null, an error is reported and no
                // server call is made.
                TokenRet tokenRet = JsonUtils.fromJson(data, TokenRet.class);

                if (tokenRet != null) {
                    StatisticsTracker.getInstance().beginSub(statisticsKey, StatisticsModel.PhoneAuth.Step.SERVER_LOGIN);
                    ApiEventListener l = new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            final LoginResultModel result = (LoginResultModel) data;
                            StatisticsTracker.getInstance().endSub(statisticsKey, StatisticsModel.PhoneAuth.Step.SERVER_LOGIN);
                            onLoginResult(result);
                        }

                        @Override
                        public void onException(String errCode, String errMsg) {
                            AnalyticsTracker.traceFailure("Login", "Register", "ServerLoginByAliyunToken", errCode, errMsg);
                            // A server-login failure commits the failed statistics with the
                            // SERVER_LOGIN code instead of ending the sub-step.
                            StatisticsTracker.getInstance().commitFailed(statisticsKey, StatisticsModel.PhoneAuth.FailCode.SERVER_LOGIN);
                            callback.onError(errCode, errMsg);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }
                    };
                    AliyunTokenLoginModel request = new AliyunTokenLoginModel();
                    request.accessToken = tokenRet.getToken();
                    request.stateCode = stateCode;
                    request.mobile = mobile;
                    // initProfileModel comes from the base task and goes with the token, and the
                    // action is "reg", not the base action.
                    request.initProfileModel = initProfileModel;
                    LoginRpcClient.getInstance().loginByAliyunToken(request, "reg", SpmTracker.wrapForActivity(l, ApiEventListener.class, activity));
                } else {
                    callback.onError("", "TokenRet is null");
                }
            }

            @Override
            public void onTokenFailed(String data) {
                AnalyticsTracker.traceFailure("Login", "Register", "SimPhoneGetToken", "-1", data);
                StatisticsTracker.getInstance().commitFailed(statisticsKey, StatisticsModel.PhoneAuth.FailCode.GET_TOKEN);
                // Each failed attempt is traced and committed as a GET_TOKEN failure before the
                // retry decision.
                if (retryCount.get() >= 3) {
                    callback.onError("", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.network_error));
                } else {
                    retryCount.addAndGet(1);
                    requestSimToken();
                }
            }
        });
    }

    @Override
    public final void onLoginResult(final LoginResultModel loginResultModel) {
        if (loginResultModel == null) {
            callback.onError("", "login result is null");
            return;
        }
        IdentifyResult resultInfo = new IdentifyResult();

        // A non-empty verify2nd ends this login with success status NEEDAGAIN, carrying the verify
        // URL and the base phoneNumber, so the caller runs another verification.
        if (!TextUtils.isEmpty(loginResultModel.verify2nd)) {
            AnalyticsTracker.traceFailure("Login", "Register", "ServerLoginByAliyunToken", "11067", "verify2nd");
            resultInfo.mobile = phoneNumber;
            resultInfo.verifyUrl = loginResultModel.verify2nd;
            resultInfo.status = IdentifyResultStatus.NEEDAGAIN;
            callback.onSuccess(resultInfo);
            return;
        }

        // Server errors are passed to LoginErrorHandler, and only its onNext reports the error to
        // the callback; the other three handler callbacks do nothing.
        if (loginResultModel.genericErrorModel != null) {
            AnalyticsTracker.traceFailure("Login", "Register", "ServerLoginByAliyunToken", loginResultModel.genericErrorModel.errCode,
                    loginResultModel.genericErrorModel.reason);
            errorHandler.handleError(loginResultModel.genericErrorModel, new LoginErrorHandler.ErrorCallback() {
                @Override
                public void h5Handled(String url, String phoneNumber) {
                    // do nothing

                }

                @Override
                public void onRetry() {
                    // do nothing

                }

                @Override
                public void onCancel(String phoneNumber) {
                    // do nothing

                }

                @Override
                public void onNext() {
                    callback.onError(loginResultModel.genericErrorModel.errCode,
                            loginResultModel.genericErrorModel.reason);
                }
            });
            return;
        }

        // Results with neither second verification nor an error get the shared base login
        // handling.
        super.onLoginResult(loginResultModel);
    }

    @Override
    public final void traceTmpCode() {
        // This task traces under the "Register" step, unlike the other login tasks, which use
        // "Login".
        AnalyticsTracker.traceFailure("Login", "Register", "ServerLoginByAliyunToken", "11044", "tmpCode");
    }

    @Override
    public final void traceLoginSuccess() {
        AnalyticsTracker.traceSuccess("Login", "Register", "ServerLoginByAliyunToken", null);
    }

    @Override
    public final String getIdentifyType() {
        return "phoneAuth";
    }

    @Override
    public final String getStatisticsType() {
        return "phoneAuth";
    }
}
