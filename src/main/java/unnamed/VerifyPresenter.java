/*
 * Presenter for the verification screen. It runs each way of proving identity through
 * LoginRpcClient or ProfileVersionManager: SMS code, temporary code, upstream SMS, email code, a
 * confirm step, email change and profile cancellation. Outcomes are reported to the view, to an
 * IdentifyCallback or through local broadcasts. Most RPC callbacks are wrapped by
 * SpmTracker.createProxy with the activity before use. Several flows end in wukongLogin, which
 * turns a LoginResultModel into a user profile and moves the view on with showNext. The activity
 * and the single errorTask are read and filled directly by the package's listener classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.idl.AccountLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.ContactInfoUpdateModel;
import com.alibaba.android.dingtalk.userbase.idl.IdentifyModel;
import com.alibaba.android.dingtalk.userbase.idl.InitProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.SmsLoginModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.dynamic.DynamicManager;
import com.alibaba.android.user.identify.IdentifyCallback;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.android.user.login.verify.VerifyContract;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.Map;

public final class VerifyPresenter implements VerifyContract.Presenter {
    /**
     * Read directly by the package's listener classes; the constructor registers this presenter
     * with it.
     */
    public VerifyContract.View view;

    private final String authCodeKey = "authCode";
    private final int loginTimeout = 5000;

    private final int paramErrorCode = 10003;

    /**
     * Wires view and presenter both ways: the view receives this presenter through setPresenter as
     * part of construction.
     */
    public VerifyPresenter(Activity context, VerifyContract.View view) {
        this.activity = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Logs in with an SMS token, and results reach only the IdentifyCallback. A result without a
     * tmpCode calls onSuccess, and a result carrying a tmpCode calls onNeedAgain with it. Errors
     * call onError. With a null callback, nothing is reported for any outcome.
     */
    @Override
    public void verifyBySmsCode(final String smsToken, long sessionId, final VerifyContract.VerifyContext context, final IdentifyCallback callback) {

        // A null context cannot be read for its target or mobile, so the call stops here,
        // reporting an empty code together with the null context.
        if(context == null) {
            notifyError("","param error", context,callback);
            return;
        }

        this.view.showLoading();


        ApiEventListener verifyBySmsCodeCallback = new ApiEventListener<LoginResultModel>() {
            @Override
            public void onDataReceived(LoginResultModel loginResultModel) {
                if (loginResultModel != null && NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
                    MainModuleInterface.x();
                }

                if (callback != null) {
                    // Any non-empty tmpCode takes precedence, so onNeedAgain is called and
                    // onSuccess is skipped. A null result falls through to onSuccess with null.
                    if(loginResultModel != null && !TextUtils.isEmpty(loginResultModel.tmpCode)) {
                        if("register".equals(context.target)) {
                            AnalyticsTracker.track("Login", "Register", "ServerLoginBySms", "11067", "verify2nd");
                        }
                        callback.onNeedAgain(VerifyPresenter.this.activity, VerifyPresenter.this, loginResultModel.tmpCode, loginResultModel, context);
                        return ;
                    }
                    if("register".equals(context.target)) {
                        AnalyticsTracker.track("Login", "Register", "ServerLoginBySms", (Map) null);
                    }
                    callback.onSuccess(VerifyPresenter.this.activity, VerifyPresenter.this, loginResultModel, context);
                }
            }

            @Override
            public void onException(String errorCode, String reason) {
                if("register".equals(context.target)) {
                    AnalyticsTracker.track("Login", "Register", "ServerLoginBySms", errorCode, reason);
                }
                notifyError(errorCode, reason, context, callback);
            }

            @Override
            public void onProgress(LoginResultModel progress, int totalProgress) {

            }
        };

        verifyBySmsCodeCallback = (ApiEventListener) SpmTracker.createProxy(verifyBySmsCodeCallback, ApiEventListener.class, this.activity);
        // Maps context.target to the RPC login type: register gives reg, forgetPwd gives
        // findpassword, and login stays login. Any other target, or a null one, gives an empty
        // string.
        String loginType;
        if("register".equals(context.target)) {
            loginType = "reg";
        } else if("forgetPwd".equals(context.target)) {
            loginType = "findpassword";
        } else if("login".equals(context.target)) {
            loginType = "login";
        } else {
            loginType = "";
        }

        IdentifyModel identifyModel = new IdentifyModel();
        identifyModel.mobile = context.fullMobile;
        identifyModel.tmpCode = context.tempCode;

        SmsLoginModel smsLoginModel = new SmsLoginModel();
        smsLoginModel.identify = identifyModel;
        smsLoginModel.smsToken = smsToken;
        smsLoginModel.takeBack = false;

        // historyId is set only when LoginUtils.b returns true for the session id; otherwise the
        // model keeps its default.
        if(LoginUtils.b(sessionId)) {
            smsLoginModel.historyId = sessionId;
        }
        smsLoginModel.initProfileModel = context.initProfileModel;

        LoginRpcClient.getInstance().loginBySmsV2(smsLoginModel, loginType, verifyBySmsCodeCallback);
    }

    /**
     * Opens the statistics session and its sub-step "1" for context.statisticId before the RPC,
     * and TmpCodeListener closes the sub-step on either outcome. No loading indicator is shown
     * here. The initProfileModel argument is sent as given, whereas verifyByUpstreamSmsV2 reads it
     * from the context.
     */
    @Override
    public void verifyByTmpCodeV2(String seed, String tmpCode, long sessionId, InitProfileModel initProfileModel, final VerifyContract.VerifyContext context, ApiEventListener<LoginResultModel> loginResultModelApiEventListener) {
        StatisticsTracker.getInstance().begin(context.statisticId);
        StatisticsTracker.getInstance().beginSub(context.statisticId, "1");
        ApiEventListener<LoginResultModel> listener = (new TmpCodeListener(this, context, loginResultModelApiEventListener));
        listener = (ApiEventListener)SpmTracker.createProxy(listener, ApiEventListener.class, this.activity);
        LoginRpcClient.getInstance().loginByTmpCodeV2(seed, tmpCode, sessionId, initProfileModel, listener);
    }

    /**
     * Same statistics setup as verifyByTmpCodeV2. Removing errorTask first keeps a still-queued
     * error from an earlier upstream attempt from showing over this one. upToken goes both to the
     * RPC and, as the listener's upstreamCode, to the later doLogin; upCode goes only to the RPC.
     */
    @Override
    public void verifyByUpstreamSmsV2(String upToken, String upCode, String seed, String loginType, long sessionId, VerifyContract.VerifyContext context, boolean needBackCallBack, ApiEventListener<LoginResultModel> loginResultModelApiEventListener) {
        StatisticsTracker.getInstance().begin(context.statisticId);
        StatisticsTracker.getInstance().beginSub(context.statisticId, "1");
        MainThreadHandler.getInstance().removeCallbacks(this.errorTask);
        ApiEventListener<LoginResultModel> listener = (new UpstreamSmsV2Listener(this, loginType, context, upToken, loginResultModelApiEventListener, needBackCallBack));
        listener = (ApiEventListener)SpmTracker.createProxy(listener, ApiEventListener.class, this.activity);
        LoginRpcClient.getInstance().loginBySmsUpV2(upToken, upCode, seed, loginType, sessionId, false, context.initProfileModel, listener);
    }

    /**
     * Like verifyByUpstreamSmsV2, but sent through upstreamTokenLogin. That call receives the
     * token, the seed, the app key from AppKeyProvider and a device info string that LoginUtils.a
     * builds from the activity and the preceding boolean.
     */
    @Override
    public void verifyByUpstreamSms(String token, String seed, VerifyContract.VerifyContext context, boolean needBackCallBack) {
        StatisticsTracker.getInstance().begin(context.statisticId);
        StatisticsTracker.getInstance().beginSub(context.statisticId, "1");
        MainThreadHandler.getInstance().removeCallbacks(this.errorTask);
        ApiEventListener<LoginResultModel> listener = (new UpstreamSmsListener(this, context, token, needBackCallBack));
        listener = (ApiEventListener) SpmTracker.createProxy(listener, ApiEventListener.class, this.activity);
        boolean isValidSimCard = LoginUtils.a((Context) this.activity);
        String deviceInfo = LoginUtils.a(this.activity, isValidSimCard);
        LoginRpcClient.getInstance().upstreamTokenLogin(token, seed, AppKeyProvider.getAppKey(), deviceInfo, "", listener);
    }

    /**
     * Fetches device info and stores a non-null result in DeviceInfoStore. Errors and progress are
     * ignored, and this method never touches the view. The callback is wrapped by the EVENTBUTLER
     * artifact instead of SpmTracker.
     */
    @Override
    public void getDeviceInfo() {
        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        DeviceInfoManager.getInstance().fetch(eventButler.newCallback(new ApiEventListener<DeviceInfo>(){
            @Override
            public void onProgress(DeviceInfo o, int i) {
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onDataReceived(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    DeviceInfoStore.getInstance().store(deviceInfo);
                }
            }
        }, ApiEventListener.class, this.activity));
    }

    /**
     * Logs in with an email code. The mobile sent to the RPC is areaCode, a hyphen and phone; for
     * example, area 1 with phone 5550100 gives 1-5550100. A result carrying a tmpCode is only
     * broadcast with status 2, and no login follows. Any other result goes through the realm step,
     * which decides whether wukongLogin runs now or after RealmAuthenticator.
     */
    @Override
    public void verifyByEmailCodeV2(String accountId, String token, long sessionId, VerifyContract.VerifyContext context) {
        this.view.showLoading();
        final VerifyContract.VerifyContext verifyContext = context;
        ApiEventListener emailCallback = new ApiEventListener<LoginResultModel>() {
            @Override
            public void onDataReceived(LoginResultModel loginResultModel) {
                if (loginResultModel != null && !TextUtils.isEmpty(loginResultModel.tmpCode)) {
                    AnalyticsTracker.track("Login", "register".equals(verifyContext.target) ? "Register" : "Login", "ServerLoginByMail", "11044", "tmpCode");
                    VerifyPresenter.this.broadcastTempCode(loginResultModel.tmpCode, verifyContext.seed);
                } else {
                    AnalyticsTracker.track("Login", "register".equals(verifyContext.target) ? "Register" : "Login", "ServerLoginByMail", (Map) null);
                    ApiEventListener realmCheckListener = new RealmCheckListener(VerifyPresenter.this, loginResultModel, verifyContext);
                    if (loginResultModel != null && NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
                        MainModuleInterface.x();
                    }
                    // Realm mode is set from each result without a tmpCode, and switched off for a
                    // null result, before the branch below reads the same flag.
                    RealmInterface.getInstance().setEnabled(loginResultModel != null && NumberParser.toBoolean(loginResultModel.realm, false));
                    // Identity-provider checking runs only when the result asks for realm and no
                    // authentication is already running; RealmCheckListener then calls wukongLogin
                    // on success. In every other case, including a null result, the listener is
                    // called at once, so wukongLogin runs directly and shows the parameter error
                    // for null.
                    if (loginResultModel != null && NumberParser.toBoolean(loginResultModel.realm, false) && !RealmAuthenticator.Companion.instance.running) {
                        ProfileLogger.debug("realm", "verifyPresenter::identifyIDPBeforeAuth", new Object[0]);
                        RealmAuthenticator.Companion.instance.identifyIdpBeforeAuth(verifyContext.statisticId, verifyContext.phone, loginResultModel, verifyContext.isDeviceSecurity, verifyContext.target, realmCheckListener);
                    } else {
                        realmCheckListener.onDataReceived(null);
                    }
                    // The finish broadcast is sent as soon as the realm step has been started; it
                    // does not wait for that step to complete.
                    VerifyPresenter.this.broadcastFinish(verifyContext.seed);
                }
            }

            @Override
            public void onException(String code, String msg) {
                if ("register".equals(verifyContext.target)) {
                    AnalyticsTracker.track("Login", "Register", "ServerLoginByMail", code, msg);
                } else {
                    AnalyticsTracker.track("Login", "Login", "ServerLoginByMail", code, msg);
                }
                VerifyPresenter.this.broadcastError(code, msg, verifyContext.seed);
                VerifyPresenter.this.view.showError(code, msg, verifyContext);
            }

            @Override
            public void onProgress(LoginResultModel o, int i) {
            }
        };

        LoginRpcClient.getInstance().loginByMailV2(verifyContext.areaCode + "-" + verifyContext.phone, token, accountId, sessionId, emailCallback);
    }

    /**
     * Signs in with an email code and hands every result, null included, to wukongLogin; there is
     * no tmpCode or realm branch. The RPC takes seed before token, the reverse of this method's
     * parameters. Broadcasts use verifyContext.seed rather than the seed argument.
     */
    @Override
    public void signInByEmailCode(String accountId, String token, String seed, int sessionId, VerifyContract.VerifyContext context) {
        this.view.showLoading();

        final VerifyContract.VerifyContext verifyContext = context;
        ApiEventListener emailCallback = new ApiEventListener<LoginResultModel>() {
            @Override
            public void onDataReceived(LoginResultModel loginResultModel) {
                if ("register".equals(verifyContext.target)) {
                    AnalyticsTracker.track("Login", "Register", "ServerLoginByMail", (Map) null);
                } else {
                    AnalyticsTracker.track("Login", "Login", "ServerLoginByMail", (Map) null);
                }
                VerifyPresenter.this.wukongLogin(loginResultModel, verifyContext);
                // This check runs after wukongLogin has started, so for a null result the view has
                // already shown the parameter error.
                if (loginResultModel != null && NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
                    MainModuleInterface.x();
                }
                VerifyPresenter.this.broadcastFinish(verifyContext.seed);
            }

            @Override
            public void onException(String code, String msg) {
                if ("register".equals(verifyContext.target)) {
                    AnalyticsTracker.track("Login", "Register", "ServerLoginByMail", code, msg);
                } else {
                    AnalyticsTracker.track("Login", "Login", "ServerLoginByMail", code, msg);
                }
                VerifyPresenter.this.broadcastError(code, msg, verifyContext.seed);
                VerifyPresenter.this.view.showError(code, msg, verifyContext);
            }

            @Override
            public void onProgress(LoginResultModel o, int i) {
            }
        };
        LoginRpcClient.getInstance().signInByEmailCode(accountId, seed, token, sessionId, emailCallback);
    }

    /**
     * Cancels the user profile with an email code; an empty or null code returns at once, without
     * showing loading. On success, the account manager logs out, MailInterface.A().j() is called,
     * and the activity finishes.
     */
    @Override
    public void cancelUserProfileByEmail(String emailCode) {
        if (TextUtils.isEmpty(emailCode)) {
            return;
        }
        this.view.showLoading();
        ApiEventListener cancelUserCallback = new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                VerifyPresenter.this.view.dismissLoading();
                ProfileLogger.info("VerifyPresenter", "cancel UserProfile by email", new Object[0]);
                AppContextHolder.getInstance().accountManager.logout(VerifyPresenter.this.activity);
                MailInterface.A().j();
                VerifyPresenter.this.activity.finish();
            }

            @Override
            public void onException(String code, String reason) {
                VerifyPresenter.this.view.dismissLoading();
                // Errors are shown only while the account is still logged in; otherwise the
                // callback just hides loading. Codes 12304 and 12303 are shown with the
                // network_error and server_down strings instead of the server's reason.
                if (!AppContextHolder.getInstance().accountManager.isLogin()) {
                    return;
                }
                if ("12304".equals(code)) {
                    VerifyPresenter.this.view.showError(code, VerifyPresenter.this.activity.getResources().getString(ResourceIds4.strings.network_error));
                } else if ("12303".equals(code)) {
                    VerifyPresenter.this.view.showError(code, VerifyPresenter.this.activity.getResources().getString(ResourceIds4.strings.server_down));
                } else {
                    VerifyPresenter.this.view.showError(code, reason);
                }
            }

            @Override
            public void onProgress(Object o, int i) {
            }
        };
        cancelUserCallback = (ApiEventListener)SpmTracker.createProxy(cancelUserCallback, ApiEventListener.class, this.activity);
        ProfileVersionManager.getInstance().cancelUserProfileByEmail(emailCode, cancelUserCallback);
    }

    /**
     * Both token and accountId must be non-empty; otherwise a wrong_arguments toast is shown and
     * no request is made. The update is sent on the email login channel, and on success
     * ChangeEmailListener stores accountId as the profile email.
     */
    @Override
    public void changeLoginEmail(String accountId, String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(accountId)) {
            ActivityUtils.showToast(ResourceIds4.strings.wrong_arguments);
            return;
        }
        this.view.showLoading();
        ApiEventListener changeEmailCallback = new ChangeEmailListener(this, accountId);
        ContactInfoUpdateModel contactInfo = new ContactInfoUpdateModel();
        contactInfo.accountId = accountId;
        contactInfo.token = token;
        contactInfo.loginChannel = AccountLoginModel.AccountChannel.EMAIL.value();
        changeEmailCallback = (ApiEventListener)SpmTracker.createProxy(changeEmailCallback, ApiEventListener.class, this.activity);
        ProfileVersionManager.getInstance().updateContactInfoOfLoginChannel(contactInfo, changeEmailCallback);
    }

    /**
     * Second login stage shared by several flows: WukongLoginHelper turns the model into a user
     * profile, called with an empty third argument and context.target as the fourth. A null model
     * shows the invalid-parameter error without showing loading. Context must be non-null, because
     * statisticId is read from it.
     */
    @Override
    public void wukongLogin(final LoginResultModel loginResultModel, final VerifyContract.VerifyContext context) {
        if (loginResultModel == null) {
            this.view.showError("err_parameter", AppContextHolder.getInstance().getContext().getString(ResourceIds4.strings.dt_user_common_error_param_invalid), context);
            return;
        }
        this.view.showLoading();
        WukongLoginHelper wukongLoginHelper = new WukongLoginHelper();
        ApiEventListener loginCallback2 = new ApiEventListener<UserProfileExtensionObject>() {
            @Override
            public void onDataReceived(UserProfileExtensionObject userProfile) {
                DynamicManager.Companion companion = DynamicManager.Companion;
                DynamicManager.Companion.getInstance().reloadAll();
                VerifyPresenter.this.view.showNext(loginResultModel, userProfile, context);
            }

            @Override
            public void onException(String code, String reason) {
                VerifyPresenter.this.view.showError(code, reason, context);
            }

            @Override
            public void onProgress(UserProfileExtensionObject o, int i) {
            }
        };
        loginCallback2 = (ApiEventListener)SpmTracker.createProxy(loginCallback2, ApiEventListener.class, this.activity);
        wukongLoginHelper.doLogin(context.statisticId, loginResultModel, "", context.target, loginCallback2);
    }

    /**
     * Confirms a login with token, code and seed. A result carrying verify2nd opens that value as
     * the url extra of a no-login common web view, and the flow stops there. Otherwise the result,
     * null included, goes to wukongLogin, which shows loading only for a non-null result.
     */
    @Override
    public void verifyByAlipayConfirm(String token, String code, String seed, final VerifyContract.VerifyContext context) {
        ApiEventListener alipayLoginCallBack = new ApiEventListener<LoginResultModel>() {
            @Override
            public void onDataReceived(LoginResultModel loginResultModel) {
                if (loginResultModel != null && !TextUtils.isEmpty(loginResultModel.verify2nd)) {
                    AnalyticsTracker.track("Login", "Login", "AlipayConfirm", "11067", "verify2nd");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", loginResultModel.verify2nd);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(VerifyPresenter.this.activity, bundle);
                } else {
                    AnalyticsTracker.track("Login", "Login", "AlipayConfirm", (Map) null);
                    if (loginResultModel != null && NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
                        MainModuleInterface.x();
                    }
                    VerifyPresenter.this.wukongLogin(loginResultModel, context);
                }
            }

            @Override
            public void onException(String code, String msg) {
                AnalyticsTracker.track("Login", "Login", "AlipayConfirm", code, msg);
                VerifyPresenter.this.view.showError(code, msg, context);
            }

            @Override
            public void onProgress(LoginResultModel o, int i) {
            }
        };
        alipayLoginCallBack = (ApiEventListener)SpmTracker.createProxy(alipayLoginCallBack, ApiEventListener.class, this.activity);
        LoginRpcClient.getInstance().loginByAlipayV2Confirm(token, code, seed, alipayLoginCallBack);
    }

    /**
     * The three helpers share the action_key_identify_finish action and differ by status: 0 here,
     * 1 in broadcastError and 2 in broadcastTempCode. Each one carries the seed.
     */
    public void broadcastFinish(String seed) {
        Intent intent = new Intent();
        intent.setAction("action_key_identify_finish");
        intent.putExtra("intent_identify_result_status", "0");
        intent.putExtra("intent_identify_seed", seed);
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }

    /**
     * An empty or null tmpCode sends nothing. Otherwise two broadcasts go out in order: status 2
     * with the code and seed, then a bare action_key_identify_finish_native_page intent.
     */
    public void broadcastTempCode(String tmpCode, String seed) {
        if (!TextUtils.isEmpty(tmpCode)) {
            Intent intent = new Intent();
            intent.setAction("action_key_identify_finish");
            intent.putExtra("intent_identify_result_status", "2");
            intent.putExtra("intent_key_identify_temp_code", tmpCode);
            intent.putExtra("intent_identify_seed", seed);
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            Intent nativePageIntent = new Intent();
            nativePageIntent.setAction("action_key_identify_finish_native_page");
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(nativePageIntent);
        }
    }

    public void broadcastError(String errorCode, String errorMessage, String seed) {
        Intent intent = new Intent();
        intent.setAction("action_key_identify_finish");
        intent.putExtra("intent_identify_result_status", "1");
        intent.putExtra("intent_key_error_code", errorCode);
        intent.putExtra("intent_key_error_msg", errorMessage);
        intent.putExtra("intent_identify_seed", seed);
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }

    /**
     * SMS-flow errors reach only the IdentifyCallback; with no callback they are dropped, and the
     * view is not told either.
     */
    private void notifyError(String errorCode, String reason, VerifyContract.VerifyContext context, IdentifyCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onError(activity, this, errorCode, reason, context);
    }

    /**
     * Package-visible; listeners use it to build dialogs and proxies, send broadcasts and finish
     * the screen.
     */
    Activity activity;
    /**
     * One instance is shared by every upstream-SMS request. Listeners fill its fields and post it,
     * and the upstream verify methods remove pending posts before starting again. A later error
     * overwrites the fields of an earlier one that has not yet run.
     */
    ErrorTask errorTask = new ErrorTask();

    final class ErrorTask implements Runnable {
        String code;
        String message;
        VerifyContract.VerifyContext context;

        @Override
        public void run() {
            // A post that runs after the screen is gone does nothing: the error is shown only when
            // the view exists and reports itself active.
            if (VerifyPresenter.this.view != null && VerifyPresenter.this.view.isActive()) {
                VerifyPresenter.this.view.showError(code, message, context);
            }
        }
    }
}
