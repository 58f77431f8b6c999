/*
 * Runs a login or identity check through AlipayInterface in three remote steps. executeUseCase
 * fetches an auth-info string from the server, hands it to the SDK's auth call, and on SDK success
 * sends the returned auth code to loginByAlipayV2. Each step is bracketed by StatisticsTracker
 * sub-steps "1", "2" and "4" under the statisticId the caller sets before execution, and failures
 * at each step report through resultCallback.onError. handleLoginResult turns the server reply
 * into an IdentifyResponse for resultCallback, catching a second-verification URL and a confirm
 * model before falling back to the base task's handling.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayResultCallBack;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.models.AlipayConfirmObject;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

import java.util.Map;

/**
 * 支付宝验证Task
 * 
 */
public final class AlipayIdentifyTask extends IdentifyBaseTask {
    private final String tag = "AlipayIdentifyTask";
    /**
     * Sent with authType as the channel identifier on whichever auth-sign request executeUseCase
     * chooses.
     */
    private final String channel = "ALIPAY";
    private final int authType = 0;

    /**
     * The activity is later used for the SDK auth screen, resource strings and confirm dialogs.
     */
    public AlipayIdentifyTask(final Activity activity, final String mobile) {
        super(activity, mobile);
    }

    @Override
    public void executeUseCase(IdentifyBaseTask.IdentifyRequest requestValues) {
        // Runs the base task's setup first; scene, checkOldAuthCode, tmpAuthCode, extraInfo,
        // statisticId and resultCallback used below are not declared in this class.
        super.executeUseCase(requestValues);
        // Fails fast with code "404" when the SDK is unavailable, before any tracking or network
        // call, so no statistic sub-step is opened.
        if (!AlipayInterface.getInstance().isSdkAvailable()) {
            resultCallback.onError("404", "no alipay sdk");
            return;
        }
        AnalyticsTracker.trackEvent("Login", "Login", requestValues.eventName);
        
        // Sub-step "1" times the auth-info fetch; it is closed in onDataReceived, or with the
        // error code in onException, below.
        StatisticsTracker.getInstance().beginSub(statisticId, "1");
        // 获取支付宝登录的授权请求
        final ApiEventListener<String> listener = SpmTracker.wrap(
                new ApiEventListener<String>() {
                    @Override
                    public void onProgress(String data, int progress) {
                        // do nothing
                    }

                    // Receives the auth-info string and passes it unchanged to the SDK; sub-step
                    // "1" closes and "2" opens so the SDK round trip is timed on its own.
                    @Override
                    public void onDataReceived(String data) {
                        // after get auth:auth_info
                        AnalyticsTracker.trackSuccess("Login", "Login", "AlipayGetAuthSign", (Map) null);
                        StatisticsTracker.getInstance().endSub(statisticId, "1");
                        StatisticsTracker.getInstance().beginSub(statisticId, "2");
                        // call alipay sdk
                        AlipayInterface.getInstance().auth(activity, data,
                                new AlipayResultCallBack() {
                                    // Auth-only flow: payment results are ignored.
                                    @Override
                                    public void onPayResult(String resultStatus, String memo, String result) {
                                    }

                                    @Override
                                    public void onAuthResult(String resultStatus, String memo, Bundle resultBundle) {
                                        // Sub-step "2" is closed on every SDK result, before
                                        // branching.
                                        StatisticsTracker.getInstance().endSub(statisticId, "2");
                                        // Success needs both status "9000" and a positive check of
                                        // the result bundle by AlipayResultParser; a "9000" whose
                                        // bundle fails the check falls through to the last branch
                                        // and is reported with "9000" as the error code.
                                        if (TextUtils.equals(resultStatus, "9000")
                                                && AlipayResultParser.isAuthSuccess(resultBundle)) {
                                            // alipay sdk success
                                            // call alipay callback to login verify for success after get user's
                                            // authcode
                                            AnalyticsTracker.trackSuccess("Login", "Login", "AlipaySDKVerify", (Map) null);
                                            // The auth code from the bundle is the ticket the
                                            // server verifies; sub-step "4" times that login call.
                                            final String ticket = AlipayResultParser.getAuthCode(resultBundle);
                                            StatisticsTracker.getInstance().beginSub(statisticId, "4");
                                            final ApiEventListener<LoginResultModel> listener =
                                                    SpmTracker.wrap(
                                                            new ApiEventListener<LoginResultModel>() {

                                                                @Override
                                                                public void onProgress(LoginResultModel data, int progress) {

                                                                }

                                                                @Override
                                                                public void onDataReceived(LoginResultModel data) {
                                                                    StatisticsTracker.getInstance().endSub(statisticId, "4");
                                                                    // In the "login" scene the reply goes through this
                                                                    // class's handleLoginResult, with its
                                                                    // second-verification and confirm-model handling; in
                                                                    // any other scene it goes straight to the base
                                                                    // version, skipping both.
                                                                    if ("login".equals(scene)) {
                                                                        handleLoginResult(data);
                                                                    } else {
                                                                        AlipayIdentifyTask.super.handleLoginResult(data);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onException(String errCode, String reason) {
                                                                    // Login-call failure: tracked, sub-step "4" closed
                                                                    // with the error code, and the code and reason
                                                                    // passed on unchanged.
                                                                    AnalyticsTracker.trackFailure("Login", "Login",
                                                                            "ServerLoginByAlipay", errCode, reason);
                                                                    StatisticsTracker.getInstance().endSub(statisticId, "4", errCode);
                                                                    resultCallback.onError(errCode, reason);
                                                                }

                                                            }, ApiEventListener.class, activity);
                                            // Sends the old auth code, temporary code, SDK ticket,
                                            // scene and extra info; the reply lands in the
                                            // listener built just above.
                                            LoginRpcClient.getInstance().loginByAlipayV2(checkOldAuthCode, tmpAuthCode,
                                                    ticket, scene, extraInfo, listener);
                                        } else if ("6001".equals(resultStatus)) {
                                            // cancel the action of alipay sdk
                                            AnalyticsTracker.trackFailure("Login", "Login",
                                                    "AlipaySDKVerify",
                                                    resultStatus, activity.getString(R.string.dt_identify_cancel_tip));
                                            // The code treats "6001" as a user cancel and reports
                                            // it as "10001" with the localized cancel tip, not
                                            // with the SDK status.
                                            resultCallback.onError(
                                                    "10001",
                                                    activity.getString(R.string.dt_identify_cancel_tip));
                                        } else {
                                            // alipay sdk failed,feedback failed info to user directly
                                            // don't call alipay's callback to login
                                            AnalyticsTracker.trackFailure("Login", "Login",
                                                    "AlipaySDKVerify",
                                                    resultStatus,
                                                    activity.getString(R.string.dt_user_alipay_auth_fail));
                                            // Any other status is handed back as the error code
                                            // itself, paired with the localized auth-fail text,
                                            // and no login call is made.
                                            resultCallback.onError(
                                                    resultStatus,
                                                    activity.getString(R.string.dt_user_alipay_auth_fail));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onException(String errCode, String reason) {
                        // Auth-info fetch failed: sub-step "1" is closed with the error code and
                        // the SDK is never called.
                        AnalyticsTracker.trackFailure("Login", "Login",
                                "AlipayGetAuthSign", errCode, reason);
                        StatisticsTracker.getInstance().endSub(statisticId, "1", errCode);
                        resultCallback.onError(errCode, reason);
                    }
                }, ApiEventListener.class, activity);
        // call get alipay auth:auth_info api
        if ("login".equals(scene) && TextUtils.isEmpty(checkOldAuthCode)) {
            // The V2 auth-sign request is used only in the "login" scene with an empty old auth
            // code; any other scene, or a login carrying an old code, uses the original request.
            LoginRpcClient.getInstance().getAuthSignV2(channel, authType, listener);
        } else {
            LoginRpcClient.getInstance().getAuthSign(channel, authType, listener);
        }
    }

    @Override
    public void handleLoginResult(LoginResultModel data) {
        // A null reply is reported with an empty error code.
        if (data == null) {
            resultCallback.onError("", "face login result is null");
            return;
        }
        final IdentifyResponse responseData = new IdentifyResponse();
        // A non-empty verify2nd wins over everything else: the result is NEEDAGAIN with verifyUrl
        // set to it and checkOldAuthCode carried over, which sends IdentifyPresenterImpl down its
        // URL branch.
        if (!TextUtils.isEmpty(data.verify2nd)) {
            AnalyticsTracker.trackFailure("Login", "Login",
                    "ServerLoginByAlipay", "11067", "verify2nd");
            responseData.checkOldAuthCode = checkOldAuthCode;
            responseData.verifyUrl = data.verify2nd;
            responseData.status = IdentifyResultStatus.NEEDAGAIN;
            resultCallback.onSuccess(responseData);
            return;
        }
        // A confirm model means the login succeeded: status 1 and 2 show a dialog, 3 and 4 a tip,
        // the flag being false for the odd value and true for the even one, e.g. status "4" gives
        // showConfirmTip(..., true). A value outside 1 to 4 shows nothing but still returns
        // SUCCESS with the login data.
        if (data.alipayConfirmModel != null) {// 支付宝验证信息
            int status = NumberParser.parseInt(data.alipayConfirmModel.status, 0);
            switch (status) {
                case 1:
                    AlipayConfirmHelper.showConfirmDialog(activity, AlipayConfirmObject.fromIdl(data.alipayConfirmModel), false);
                    break;
                case 2:
                    AlipayConfirmHelper.showConfirmDialog(activity, AlipayConfirmObject.fromIdl(data.alipayConfirmModel), true);
                    break;
                case 3:
                    AlipayConfirmHelper.showConfirmTip(activity, AlipayConfirmObject.fromIdl(data.alipayConfirmModel), false);
                    break;
                case 4:
                    AlipayConfirmHelper.showConfirmTip(activity, AlipayConfirmObject.fromIdl(data.alipayConfirmModel), true);
                    break;
                default:
                    break;
            }
            responseData.status = IdentifyResultStatus.SUCCESS;
            responseData.loginResult = data;
            resultCallback.onSuccess(responseData);
            return;
        }
        // Replies with neither verify2nd nor a confirm model use the base task's handling.
        super.handleLoginResult(data);
    }

    @Override
    public void trackTmpCodeError() {
        // Failure and success here share the "ServerLoginByAlipay" event name with the login-call
        // failure tracked in executeUseCase.
        AnalyticsTracker.trackFailure("Login", "Login",
                "ServerLoginByAlipay", "11044", "tmpCode");
    }

    @Override
    public void trackLoginSuccess() {
        AnalyticsTracker.trackSuccess("Login", "Login",
                "ServerLoginByAlipay", (Map) null);
    }

    @Override
    public String getVerifyChannel() {
        return "alipay";
    }

    @Override
    public String getIdentifyType() {
        return "alipay";
    }

    @Override
    public boolean isExternalAuth() {
        return true;
    }

}
