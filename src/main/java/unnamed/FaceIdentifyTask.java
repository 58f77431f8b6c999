/*
 * Logs in by face verification in three chained stages. A face-init RPC returns a zimId, the SDK
 * then verifies the face against that zimId, and loginByFaceIdV2 finally sends phoneNumber,
 * tmpCode and the zimId to the server. Each stage starts only from the success callback of the one
 * before, and every failure is traced, ends its statistics sub-step with an error code and calls
 * callback.onError. A successful server reply goes to the inherited onLoginResult. The task shares
 * statisticsKey, phoneNumber, tmpCode and historyId with the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.mybank.DTIDependents;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMCallback;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdInitRequest;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.FaceIdInitObject;
import com.alibaba.android.dingtalk.userbase.zim.ZimVersion;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

public final class FaceIdentifyTask extends IdentifyBaseTask {
    /**
     * A fixed action value sent as request.action in the face-init request.
     */
    private final int faceAction = 5;

    public FaceIdentifyTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);
        AnalyticsTracker.traceStart("Login", "Login", params.traceStep);
        // Statistics sub-steps "1", "2" and "4" mark init, SDK verification and server login. Each
        // one that is started is ended, either plainly or with an error code.
        StatisticsTracker.getInstance().setDimenRes(statisticsKey, 1, String.valueOf(ZimVersion.V2.getVersion()));
        StatisticsTracker.getInstance().beginSub(statisticsKey, "1");
        final ApiEventListener initListener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                FaceIdInitObject faceInitObj = (FaceIdInitObject) o;
                StatisticsTracker.getInstance().endSub(statisticsKey, "1");
                // A null init result is sent to onException, so it is traced and reported the same
                // way as an RPC error.
                if (faceInitObj == null) {
                    onException("", "faceIdInit result is null");
                    return;
                }
                // Init is usable only when status is 0 and zimId is not empty. For example, status
                // 0 with an empty zimId still fails, and it is reported with error code "0".
                if (faceInitObj.status == 0 && !TextUtils.isEmpty(faceInitObj.zimId)) {
                    AnalyticsTracker.traceSuccess("Login", "Login", "FaceInit", null);
                    ProfileLogger.info("FaceIdentify", StringUtils.concat(new String[]{"verifyByFaceSdkV2, action=", action}), new Object[0]);
                    StatisticsTracker.getInstance().beginSub(statisticsKey, "2");
                    final AlipayInterface instance = AlipayInterface.getInstance();
                    // The SDK is given dependents before verification: URLs open through the web
                    // view, and the user ID is the current uid as a decimal string.
                    instance.myBankSdkInit(activity, "MYBANK_APP_KEY_PLACEHOLDER", new DTIDependents() {
                        @Override
                        public void openUrl(Context context, String url) {
                            WebViewInterface.getInstance().openUrl(context, url, null);
                        }

                        @Override
                        public String getUserID() {
                            return "" + UserEngine.getInstance().getCurrentUid();
                        }
                    });
                    instance.preVerifyAlipay(activity);
                    // The zimId returned by init is passed both here and later to loginByFaceIdV2,
                    // so both calls use the same init result.
                    instance.verify(activity, faceInitObj.zimId, null, new DTZIMCallback() {
                        @Override
                        public boolean response(ZimResponse zimResponse) {
                            if (zimResponse == null) {
                                AnalyticsTracker.traceFailure("Login", "Login", "FaceSDKVerify", "", "ZIMResponse result is null");
                                StatisticsTracker.getInstance().endSub(statisticsKey, "2", "10001");
                                callback.onError("", "ZIMResponse result is null");
                                return false;
                            }
                            // Code 1003 is reported with the cancel tip and the fixed code
                            // "10001". Any other code except 1000 is reported with the face-fail
                            // message and its own value, so 2006 becomes error code "2006".
                            if (zimResponse.code == 1003) {
                                AnalyticsTracker.traceFailure("Login", "Login", "FaceSDKVerify", "10001", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_identify_cancel_tip));
                                StatisticsTracker.getInstance().endSub(statisticsKey, "2", "10001");
                                callback.onError("10001", AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_identify_cancel_tip));
                                return false;
                            }

                            if (zimResponse.code != 1000) {
                                AnalyticsTracker.traceFailure("Login", "Login", "FaceSDKVerify", String.valueOf(zimResponse.code), AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_login_facebox_fail));
                                StatisticsTracker.getInstance().endSub(statisticsKey, "2", String.valueOf(zimResponse.code));
                                callback.onError(String.valueOf(zimResponse.code), AppContextHolder.getInstance().getContext().getString(ResourceIds4.StringResources.dt_login_facebox_fail));
                                return false;
                            }
                            else {
                                // Only code 1000 reaches this branch. It closes sub-step 2 and
                                // opens sub-step 4 before the login RPC.
                                StatisticsTracker.getInstance().endSub(statisticsKey, "2");
                                AnalyticsTracker.traceSuccess("Login", "Login", "FaceSDKVerify", null);
                                StatisticsTracker.getInstance().beginSub(statisticsKey, "4");
                                ApiEventListener loginListener = new ApiEventListener() {
                                    @Override
                                    public void onDataReceived(Object data) {
                                        LoginResultModel result = (LoginResultModel) data;
                                        StatisticsTracker.getInstance().endSub(statisticsKey, "4");
                                        onLoginResult(result);
                                    }

                                    @Override
                                    public void onException(String errorCode, String errorMsg) {
                                        AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByFace", errorCode, errorMsg);
                                        StatisticsTracker.getInstance().endSub(statisticsKey, "4", errorCode);
                                        callback.onError(errorCode, errorMsg);
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {
                                    }
                                };
                                // The server login sends version V2 to match the version used by
                                // init, and it is wrapped so its callbacks are tied to the
                                // activity.
                                LoginRpcClient.getInstance().loginByFaceIdV2(phoneNumber, tmpCode, faceInitObj.zimId,
                                        ZimVersion.V2.getVersion(), historyId, SpmTracker.wrapForActivity(loginListener, ApiEventListener.class, activity));
                            }

                            // true is returned only after the login RPC has been started; every
                            // failure branch above returns false.
                            return true;
                        }
                    });
                }
                else {
                    // The init status becomes the error code, so a result with status 3 is
                    // reported as "3" with the invalid-result message.
                    onException(String.valueOf(faceInitObj.status), "faceIdInit result is invalid");
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                AnalyticsTracker.traceFailure("Login", "Login", "FaceInit", errorCode, errorMsg);
                StatisticsTracker.getInstance().endSub(statisticsKey, "1", errorCode);
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };

        // Device meta info is collected from the SDK and sent with the init request.
        String metaInfo = AlipayInterface.getInstance().getMetaInfos(activity);
        FaceIdInitRequest request = new FaceIdInitRequest();
        request.mobile = phoneNumber;
        // A historyId of 0 is sent as -1; any other value is sent unchanged.
        request.historyId = historyId != 0 ? historyId : -1;
        request.metaInfo = metaInfo;
        request.action = faceAction;
        request.version = ZimVersion.V2.getVersion();
        request.umidToken = UmidUtils.getUmidToken(AppContextHolder.getInstance().getContext());

        LoginRpcClient.getInstance().faceIdInitV3(request, SpmTracker.wrapForActivity(initListener, ApiEventListener.class, activity));
    }

    @Override
    public final void traceTmpCode() {
        AnalyticsTracker.traceFailure("Login", "Login", "ServerLoginByFace", "11044", "tmpCode");
    }

    @Override
    public final void traceLoginSuccess() {
        AnalyticsTracker.traceSuccess("Login", "Login", "ServerLoginByFace", null);
    }

    @Override
    public final String getIdentifyType() {
        return "faceId";
    }

    @Override
    public final String getStatisticsType() {
        // The statistics label "face" differs from the identify type "faceId", so the two must not
        // be used interchangeably.
        return "face";
    }

    @Override
    public final boolean isLoginTask() {
        return true;
    }
}
