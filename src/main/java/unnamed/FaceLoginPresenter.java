/*
 * Runs face login in stages for a base activity. An init RPC yields a zimId, the verification SDK
 * checks the face against it, some actions confirm the result with a server check, and
 * getLoginResult turns the zimId into a session login. Each stage reports to a caller-supplied
 * ApiEventListener and opens and closes a statistics sub-step, labelled "1" to "4", under trackId.
 * The inUse flag is shared by executeVerify and the SDK callback to refuse overlapping launches.
 * The face status is also stored as JSON in a preference so getStatusFromCloudSetting can read it
 * back later.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.mybank.DTIDependents;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMCallback;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdInitRequest;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.FaceIdInitObject;
import com.alibaba.android.dingtalk.userbase.model.FaceIdObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.zim.ZimVersion;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.login.facebox.FaceLoginContract;
import com.alibaba.android.user.settings.accountsafe.AccountSafeStatusController;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.Map;

/**
 * 刷脸相关 Presenter
 */
public final class FaceLoginPresenter implements FaceLoginContract.Presenter {
    private static final String TAG = "FaceLoginPresenter";
    private DingtalkBaseActivity activity;
    /**
     * Set by executeVerify when the guard switch is on, and cleared by the SDK callback or by a
     * task posted 2000 ms later. While it is true, a new verify is refused with code 2001.
     */
    private boolean inUse = false; // 调起FaceBox后标志位为使用中，使用中时不再拉起刷脸页面
    /**
     * Key for every StatisticsTracker sub-step this instance opens; it stays null when the
     * one-argument constructor is used.
     */
    String trackId = null; // 用于追踪性能数据的ID

    public FaceLoginPresenter(DingtalkBaseActivity activity) {
        this.activity = (DingtalkBaseActivity) RefGuard.guard(activity);
    }

    public FaceLoginPresenter(DingtalkBaseActivity activity, String trackId) {
        this.activity = (DingtalkBaseActivity) RefGuard.guard(activity);
        this.trackId = trackId;
    }

    /**
     * The lifecycle hooks are empty, so the inUse flag and any pending RPC or SDK callbacks are
     * left as they are.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void destroy() {
    }

    /**
     * Delegates to the SDK interface with the bound activity; getVerifyResult sends the result as
     * the metaInfo of its init request.
     */
    @Override
    public final String getMetaInfos() {
        AlipayInterface alipayInterface = AlipayInterface.getInstance();
        return alipayInterface.getMetaInfos(activity);
    }

    /**
     * Entry point with a mobile number: sends a face-id init request and, if it yields a usable
     * zimId, goes on to verifyFacebox with the same action and listener. A null listener makes the
     * whole call a no-op, with no tracking and no RPC.
     */
    @Override
    public final void getVerifyResult(final String mobile, final int action, final ApiEventListener<String> listener) {
        if (listener == null) {
            return;
        }
        StatisticsTracker.getInstance().setDimenRes(trackId, 1, String.valueOf(ZimVersion.V2.getVersion()));
        StatisticsTracker.getInstance().beginSub(trackId, "1");
        ProfileLogger.log(TAG, "getVerifyResult");
        final String metaInfos = getMetaInfos();
        ApiEventListener o = new ApiEventListener<FaceIdInitObject>() {
            @Override
            public void onException(String errorCode, String reason) {
                // activity may be null, so the delayed loading dialog requested below is dismissed
                // only when there is one.
                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                AnalyticsTracker.track("Login", "Login", "FaceInit", errorCode, reason);
                StatisticsTracker.getInstance().endSub(trackId, "1", errorCode);
                ProfileLogger.log(TAG, StringUtils.join(new String[]{"code:", errorCode, ", reason:", reason}));
                listener.onException(errorCode, reason);
            }

            @Override
            public void onProgress(FaceIdInitObject object, int progress) {
            }

            @Override
            public void onDataReceived(FaceIdInitObject faceIdInitObject) {

                if (null != activity) {
                    activity.dismissLoadingDialog();
                }
                StatisticsTracker.getInstance().endSub(trackId, "1");
                ProfileLogger.log(TAG, JsonUtils.toJson(faceIdInitObject));
                if (null != faceIdInitObject) {
                    // Only status 0 with a non-empty zimId counts as success; status 0 with an
                    // empty zimId falls through and is reported as code "0" with a null reason.
                    if (0 == faceIdInitObject.status && (!TextUtils.isEmpty(faceIdInitObject.zimId))) {
                        AnalyticsTracker.track("Login", "Login", "FaceInit", (Map<String, String>)null);
                        verifyFacebox(action, faceIdInitObject.zimId, listener);
                    } else {
                        // For action 3 with status 32, the zimId is still handed to the caller,
                        // carried in the reason argument; every other failure sends a null reason.
                        // Both branches go through this listener's own onException, so dialog
                        // dismissal, tracking and forwarding match an RPC failure.
                        if (3 == action && 32 == faceIdInitObject.status && (!TextUtils.isEmpty(faceIdInitObject.zimId))) {
                            onException(String.valueOf(faceIdInitObject.status), faceIdInitObject.zimId);
                        } else {
                            onException(String.valueOf(faceIdInitObject.status), null);
                        }
                    }
                } else {
                    // A null response is reported with an empty error code and a localized
                    // fetch-failed message.
                    onException("", AppContextHolder.getInstance().getContext().getString(R.string.dt_user_common_error_data_fetch_failed));
                }
                return;
            }
        };
        // Requested with a 300 ms delay and dismissed in both callbacks above.
        if (null != activity)
            activity.showLoadingDialogDelay(300);

        // The wrapper replaces o, so the RPC below is given the wrapped listener, not the
        // anonymous one.
        o = SpmTracker.wrap(o, ApiEventListener.class, activity);

        FaceIdInitRequest faceIdInitRequest = new FaceIdInitRequest();
        faceIdInitRequest.mobile = mobile;
        faceIdInitRequest.metaInfo = metaInfos;
        faceIdInitRequest.action = action;
        // The same ZimVersion.V2 value is recorded in the statistics dimension above and sent with
        // checkFaceId and loginByFaceIdV2, so every stage reports one version.
        faceIdInitRequest.version = ZimVersion.V2.getVersion();
        faceIdInitRequest.historyId = -1l;
        Context context = AppContextHolder.getInstance().getContext();
        faceIdInitRequest.umidToken = UmidUtils.getUmidToken(context);

        LoginRpcClient.getInstance().faceIdInitV3(faceIdInitRequest, o);
    }

    /**
     * Entry point when the caller already holds a zimId: skips the init RPC and sub-step "1" and
     * goes straight to the SDK verify.
     */
    @Override
    public final void getVerifyResult(int action, String zimId, ApiEventListener<String> listener) {
        if (listener == null) {
            return;
        }
        ProfileLogger.log(TAG, "getVerifyResult_V2");
        verifyFacebox(action, zimId, listener);
    }


    /**
     * Opens sub-step "2", then initialises the SDK with an app id and a dependents object, runs
     * its pre-verify step on the activity, and only then calls executeVerify.
     */
    private void verifyFacebox(final int action, final String zimId, final ApiEventListener listener) {
        ProfileLogger.log(TAG, "verifyFaceboxV2");
        StatisticsTracker.getInstance().beginSub(trackId, "2");
        AlipayInterface alipayInterface = AlipayInterface.getInstance();
        // Callbacks handed to the SDK: URLs open through the web view launcher with no extra
        // parameter, and the user id is the engine's id turned into a String.
        DTIDependents dtidependents = new DTIDependents() {

            @Override
            public void openUrl(Context context, String url) {
                WebViewInterface launcher = WebViewInterface.getInstance();
                launcher.openUrl(context, url, null);
            }

            @Override
            public String getUserID() {
                return UserEngine.getInstance().getUserId() + "";
            }
        };

        alipayInterface.myBankSdkInit(activity, "MYBANK_APP_ID_PLACEHOLDER", dtidependents);

        alipayInterface.preVerifyAlipay(activity);

        executeVerify(action, zimId, listener);
    }

    /**
     * Launches the SDK verify for zimId. On SDK success it either returns zimId at once or first
     * confirms it with checkFaceId, depending on action. Each path that completes calls the
     * listener once, with data or with an error.
     */
    private void executeVerify(final int action, final String zimId, final ApiEventListener listener) {


        // 如果对应实验开关开启，则阻止用户重复点击
        FeatureConfig.getInstance();
        // The switch defaults to true, so the duplicate-launch guard is active unless the setting
        // turns it off. With it off, inUse is never checked and every call reaches the SDK.
        if (FeatureConfig.getBoolean("f_contacts_login_by_face_avoid_multi_launch", true)) {

            // 如果调起FaceBox不在使用中
            if (!inUse) {
                // 标记为使用中
                inUse = true;
                // 提交一个2秒后执行的任务，当执行时候表示超时，不再使用中
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inUse = false;
                    }
                }, 2000);

                // 如果调起FaceBox在使用中
            } else {
                // A refused launch still closes sub-step "2", which verifyFacebox opened, before
                // reporting code 2001 with a null reason.
                StatisticsTracker.getInstance().endSub(trackId, "2");
                listener.onException("2001", null);
                ProfileLogger.log(TAG, "the face login is in use");
                return;
            }
        }

        AlipayInterface alipayInterface = AlipayInterface.getInstance();
        alipayInterface.verify(activity, zimId, null, new DTZIMCallback() {
            @Override
            public boolean response(ZimResult zimResult) {
                // Cleared on every SDK answer, so a retry is allowed at once rather than only
                // after the 2000 ms task runs.
                inUse = false;
                if (null != zimResult) {
                    ProfileLogger.log(TAG, StringUtils.join(new String[]{"code:", String.valueOf(zimResult.code), ", reason:", zimResult.reason}));
                }
                // Only code 1000 counts as success; a null result or any other code takes the else
                // branch.
                if (zimResult != null && 1000 == zimResult.code) {
                    StatisticsTracker.getInstance().endSub(trackId, "2");
                    AnalyticsTracker.track("Login", "Login", "FaceSDKVerify", (Map<String, String>)null);
                    // Actions 0, 4 and 5 finish here with zimId. Any other action, such as 3, must
                    // pass checkFaceId (sub-step "3") before zimId is delivered.
                    // FaceLoginView.showFaceLoginVerify uses action 5, so it skips that server
                    // check.
                    if (action == 0 || action == 4 || action == 5) {
                        listener.onDataReceived(zimId);
                    } else {
                        StatisticsTracker.getInstance().beginSub(trackId, "3");
                        ProfileLogger.log(TAG, "checkFaceId");
                        ApiEventListener checkFaceIdEvent = new ApiEventListener() {
                            @Override
                            public void onException(String errorCode, String reason) {
                                // The same CheckFaceId event is tracked on both success and
                                // failure; only the sub-step end carries the error code.
                                AnalyticsTracker.track("Login", "Login", "CheckFaceId", (Map<String, String>)null);
                                StatisticsTracker.getInstance().endSub(trackId, "3", errorCode);
                                ProfileLogger.log(TAG, StringUtils.join(new String[]{"code:", errorCode, " reason:", reason}));
                                listener.onException(errorCode, reason);
                            }

                            @Override
                            public void onProgress(Object object, int progress) {

                            }

                            @Override
                            public void onDataReceived(Object aVoid) {
                                AnalyticsTracker.track("Login", "Login", "CheckFaceId", (Map<String, String>)null);
                                StatisticsTracker.getInstance().endSub(trackId, "3");
                                ProfileLogger.log(TAG, "checkFaceId:onDataReceived");
                                listener.onDataReceived(zimId);
                            }
                        };
                        checkFaceIdEvent = SpmTracker.wrap(checkFaceIdEvent, ApiEventListener.class, activity);
                        LoginRpcClient.getInstance().checkFaceId(zimId, action, ZimVersion.V2.getVersion(), checkFaceIdEvent);
                    }
                    // The SDK callback returns true only on code 1000 and false on every failure.
                    return true;
                } else {
                    // A null result is reported as code 1101 with a null message; otherwise the
                    // SDK's own numeric code is turned into the error code string.
                    String errorCode = null == zimResult ? "1101" : String.valueOf(zimResult.code);
                    StatisticsTracker.getInstance().endSub(trackId, "2", errorCode);
                    AnalyticsTracker.track("Login", "Login", "FaceSDKVerify", errorCode, null == zimResult ? null : zimResult.message);
                    listener.onException(errorCode, null == zimResult ? null : zimResult.message);
                }
                return false;
            }
        });
    }

    /**
     * Fetches the face login status from the server. A non-null reply is saved locally, the face
     * state is cleared, and the face uid is set to the secondary key when enabled or to ""
     * otherwise. The account-safety status is then refreshed, and the listener gets the object
     * even when it is null, in which case nothing is saved.
     */
    @Override
    public final void getFaceId(final ApiEventListener<FaceIdObject> listener) {
        if (listener == null) {
            return;
        }
        ProfileLogger.log(TAG, "getFaceId");
        ApiEventListener o = SpmTracker.wrap(
                new ApiEventListener<FaceIdObject>() {
                    @Override
                    public void onDataReceived(FaceIdObject obj) {
                        if (null != obj) {
                            ProfileLogger.log(TAG, JsonUtils.toJson(obj));
                            saveStatus2CloudSetting(obj);
                            UserNavigator.clearFaceState();
                            if (obj.enabled) {
                                UserNavigator.setFaceUid(AppKeyProvider.getSecondaryKey());
                            } else {
                                UserNavigator.setFaceUid("");
                            }
                        }
                        AccountSafeStatusController.refresh();
                        listener.onDataReceived(obj);
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        ProfileLogger.log(TAG, StringUtils.join(new String[]{"code:", errorCode, ", reason:", reason}));
                        listener.onException(errorCode, reason);
                    }

                    @Override
                    public void onProgress(FaceIdObject object, int progress) {
                    }
                },
                ApiEventListener.class,
                this.activity);

        LoginRpcClient.getInstance().getFaceId(o);
    }

    /**
     * Final stage: sends zimId, account and protectedData to loginByFaceIdV2 under sub-step "4",
     * then completes the session login through doLoginListener.
     */
    @Override
    public final void getLoginResult(final String zimId, String protectedData, String appKey, final String account,
                                     final ApiEventListener<UserProfileExtensionObject> listener) {
        if (listener == null) {
            return;
        }
        StatisticsTracker.getInstance().beginSub(trackId, "4");
        ProfileLogger.log(TAG, "getLoginResult");
        ApiEventListener o = new ApiEventListener<LoginResultModel>() {
            @Override
            public void onException(String errorCode, String reason) {
                AnalyticsTracker.track("Login", "Login", "ServerLoginByFace", errorCode, reason);
                ProfileLogger.log(TAG, StringUtils.join(new String[]{"code:", errorCode, ", reason:", reason}));
                StatisticsTracker.getInstance().endSub(trackId, "4", errorCode);
                // Server failures reach the caller with the error code only; the reason is logged
                // and tracked, but a null reason is passed on.
                listener.onException(errorCode, null);
            }

            @Override
            public void onProgress(LoginResultModel object, int progress) {
            }

            @Override
            public void onDataReceived(LoginResultModel model) {
                StatisticsTracker.getInstance().endSub(trackId, "4");
                // A null model marks the whole trace as failed with "402" and reports code 1102. A
                // non-empty verify2nd is reported as code 1103, with verify2nd as the reason.
                if (model == null) {
                    ProfileLogger.log(TAG, "dt login suc. result null");

                    StatisticsTracker.getInstance().commitFailed(trackId, "402", "");
                    AnalyticsTracker.track("Login", "Login", "ServerLoginByFace", "1102", "result is null");
                    listener.onException("1102", null);
                    return;
                } else if (!TextUtils.isEmpty(model.verify2nd)) {
                    // 需要2次验证
                    AnalyticsTracker.track("Login", "Login", "ServerLoginByFace", "1103", "verify2nd");
                    listener.onException("1103", model.verify2nd);
                    return;
                }
                AnalyticsTracker.track("Login", "Login", "ServerLoginByFace", (Map<String, String>)null);
                StatisticsTracker.getInstance().beginSub("face_identify", "10");

                ProfileLogger.log(TAG, "dt login suc");

                // Completes the login once any realm step is done. Its success runs
                // WukongLoginHelper.doLogin with the model and zimId, while progress and failures
                // go straight to the caller's listener.
                ApiEventListener<Void> doLoginListener = new ApiEventListener<Void>() {
                    @Override
                    public void onProgress(Void object, int progress) {
                        if (listener != null) {
                            ((ApiEventListener) listener).onProgress(object, progress);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        if (listener != null) {
                            listener.onException(errorCode, reason);
                        }
                    }

                    @Override
                    public void onDataReceived(Void v) {
                        WukongLoginHelper wukongLoginHelper = new WukongLoginHelper();
                        wukongLoginHelper.doLogin(trackId, model, zimId, "login", listener);
                    }
                };

                if (null != model && NumberParser.parseBoolean(model.inActiveToActive, false)) {
                    MainModuleInterface.getInstance();
                }

                // The realm setting is applied from model.realm on every login, with false as the
                // default. When realm is on and no identity provider is identified yet,
                // identification runs first and then continues into doLoginListener; otherwise
                // doLoginListener runs directly with null.
                RealmInterface.getInstance().setEnabled(NumberParser.parseBoolean(model.realm, false));
                if (NumberParser.parseBoolean(model.realm, false) && !RealmAuthenticator.Holder.INSTANCE.idpIdentified) {
                    ProfileLogger.log("realm", "faceLogin::identifyIDPBeforeAuth");
                    RealmAuthenticator.Holder.INSTANCE.identifyIdpBeforeAuth(trackId, zimId, model, true, "login", doLoginListener);
                } else {
                    doLoginListener.onDataReceived(null);
                }
            }
        };
        o = SpmTracker.wrap(o, ApiEventListener.class, this.activity);
        LoginRpcClient.getInstance().loginByFaceIdV2(zimId, account, protectedData, ZimVersion.V2.getVersion(), 0, o);
    }

    /**
     * Reads the status written by saveStatus2CloudSetting. A missing or empty preference gives
     * null; otherwise a new object gets enabled and type from the JSON, so
     * {"enabled":true,"type":2} gives enabled true and type 2.
     */
    @Override
    public final FaceIdObject getStatusFromCloudSetting() {
        String statusStr = PreferenceHelper.getString("pref_user_cloud_setting_face_login_key", "");
        ProfileLogger.log(TAG, "getStatusFromCloudSetting:" + statusStr);
        if (TextUtils.isEmpty(statusStr)) {
            return null;
        } else {
            FaceIdObject object = new FaceIdObject();
            // Preset so that any exception while parsing still returns an object, with enabled
            // false and type left at its default.
            object.enabled = false;
            try {
                JSONObject json = JSONObject.parseObject(statusStr);
                object.enabled = json.getBooleanValue("enabled");
                object.type = json.getIntValue("type");
            } catch (Exception e) {
                e.printStackTrace();
                ProfileLogger.log(TAG, e.getMessage());
            }
            return object;
        }
    }

    /**
     * Writes the status as one fastjson string to the in-memory cloud setting cache under
     * dt_user/faceid, then to the preference key that getStatusFromCloudSetting reads. Null is
     * ignored. An exception is logged, and any write after it is skipped.
     */
    @Override
    public final void saveStatus2CloudSetting(FaceIdObject status) {
        if (null == status) {
            return;
        }
        try {
            String statusStr = JSONObject.toJSONString(status);
            ProfileLogger.log(TAG, "saveStatus2CloudSetting:" + statusStr);
            CloudSettingMemCache.getInstance().put("dt_user", "faceid", statusStr, CloudSetting.EffectScopeType.ALL);
            PreferenceHelper.putString("pref_user_cloud_setting_face_login_key", statusStr);
        } catch (Exception e) {
            e.printStackTrace();
            ProfileLogger.log(TAG, e.getMessage());
        }
    }
}
