/*
 * Implements the AuthorizationAPI sign-in calls: password checks, verification codes, login by
 * password, SMS, temporary token or chosen contact, loss reports and logout. Most calls reject a
 * null listener with IllegalArgumentException and answer missing required input with an error
 * posted through MainThreadHandler; otherwise they hand a callback to the login service or
 * LoginRpcClient. Those callbacks turn the returned LoginResultModel into an error code for the
 * listener or a success, recording analytics and statistics as they go. Successful password and
 * SMS logins pass through onLoginSuccess, where realm identity or header injection may run before
 * LoginContinuationListener finishes the login; contact-list and temp-token logins call
 * WukongLoginHelper.login2 directly.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.android.dingtalk.userbase.idl.IdentifyModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.SecureModel;
import com.alibaba.android.dingtalk.userbase.idl.SmsLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.UserListModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.service.LoginIService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.model.EntAccessModel;
import com.alibaba.android.user.api.AuthorizationAPI;
import com.alibaba.android.user.idl.services.EnterpriseIService;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.android.user.login.global.AccountTypeUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.auth.AuthService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AuthorizationProvider implements AuthorizationAPI {
    /**
     * Shared instance handed out by getApi; the constructor is public, so further instances can
     * still be made.
     */
    private static final AuthorizationProvider API = new AuthorizationProvider();

    /**
     * Looked up in the constructor and looked up again by getLoginService whenever it is null at
     * call time, so a lookup that failed during construction can succeed later.
     */
    private LoginIService loginService;

    /** The sign-in calls, shared by the login pages. */
    public static AuthorizationAPI getApi() {
        return API;
    }

    public AuthorizationProvider() {
        this.loginService = ServiceRegistry.get(LoginIService.class);
    }

    /**
     * Asks the login service whether a password is set and reports the inverse, so the listener
     * receives true when a password still needs to be set up. The result goes through
     * NumberParser.parseBoolean with false as the fallback, so a service answer of true yields
     * false, and any other answer yields true.
     */
    @Override
    public final void checkHasPwd(final ApiEventListener<Boolean> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("check has password listener is null");
        }
        // Called only for its side effect of refilling the field when it is null; the field is
        // then used directly.
        getLoginService();
        this.loginService.hasPwd(new LoadCallback<Boolean>() {
            public final void onLoadSuccess(Boolean result) {
                boolean needInit = false;
                ApiEventListener apiEventListener = listener;
                if (!NumberParser.parseBoolean(result, false)) {
                    needInit = true;
                }
                apiEventListener.onDataReceived(Boolean.valueOf(needInit));
                AuthLogger.log("LwpOAuthProvider", "needInit suc", new Object[0]);
            }

            // The throwable is dropped; the listener only gets the code and reason.
            public final void onException(String errorCode, String reason, Throwable exception) {
                listener.onException(errorCode, reason);
                AuthLogger.log("LwpOAuthProvider", "needInit fail:%s %s", new Object[]{errorCode, reason});
            }
        });
    }

    /**
     * The feature switch picks the path. When it is on, contactId is ignored and the same inverted
     * hasPwd check as the overload above runs. When it is off, contactId is required and needInit
     * is asked for that contact, with its result forwarded unchanged rather than inverted.
     */
    @Override
    public final void checkHasPwd(final String contactId, final ApiEventListener<Boolean> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("check has password listener is null");
        }
        getLoginService();
        // Defaults to false, so the needInit path is used unless the switch is explicitly on.
        boolean isUseNewCheckPwd = FeatureSwitch.isEnabled(ResourceIds4.StringResources.is_use_new_check_pwd, false);
        if (isUseNewCheckPwd) {
            this.loginService.hasPwd(new LoadCallback<Boolean>() {
                public final void onLoadSuccess(Boolean result) {
                    boolean needInit = false;
                    ApiEventListener apiEventListener = listener;
                    if (!NumberParser.parseBoolean(result, false)) {
                        needInit = true;
                    }
                    apiEventListener.onDataReceived(Boolean.valueOf(needInit));
                    AuthLogger.log("LwpOAuthProvider", "needInit suc", new Object[0]);
                }

                public final void onException(String errorCode, String reason, Throwable exception) {
                    listener.onException(errorCode, reason);
                    AuthLogger.log("LwpOAuthProvider", "needInit fail:%s %s", new Object[]{errorCode, reason});
                }
            });
        } else if (TextUtils.isEmpty(contactId)) {
            // Posting to the main thread means the listener is never called from inside this
            // method, matching the asynchronous delivery of the service callbacks.
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    listener.onException("123001", "Please input mobile number");
                }
            });
        } else {
            // needInit already answers the "needs setup" question, so its Boolean goes straight to
            // the listener, null included.
            this.loginService.needInit(contactId, new LoadCallback<Boolean>() {
                public final void onLoadSuccess(Boolean result) {
                    listener.onDataReceived(result);
                    AuthLogger.log("LwpOAuthProvider", "needInit suc", new Object[0]);
                }

                public final void onException(String errorCode, String reason, Throwable exception) {
                    listener.onException(errorCode, reason);
                    AuthLogger.log("LwpOAuthProvider", "needInit fail:%s %s", new Object[]{errorCode, reason});
                }
            });
        }
    }

    /**
     * busType only selects the analytics labels in the BaxiaEnabledCheck path; both busType and
     * codeType are passed unchanged to the login service.
     */
    @Override
    public final void sendVerifyCode(final String contactId, final int busType, final int codeType, final ApiEventListener<String> listener) {
        AuthLogger.log("LwpOAuthProvider", "sendVerifyCode begin", new Object[0]);
        if (listener == null) {
            throw new IllegalArgumentException("send sms code listener is null");
        } else if (TextUtils.isEmpty(contactId)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    listener.onException("123001", "Please input mobile number");
                }
            });
        } else {
            getLoginService();
            LoadCallback<String> sendVerifyCodeCallback;
            // Both callback variants deliver the same results to the listener; the enabled variant
            // adds AuthLogger marks and success or failure analytics.
            if (BaxiaEnabledCheck.isEnabled()) {
                AuthLogger.mark("send_verify_code_bx_request");
                sendVerifyCodeCallback = new LoadCallback<String>() {
                    public final void onLoadSuccess(String sms) {
                        // busType 14 is tracked as Register and 1 or 15 as Login; any other value
                        // records no analytics but still reaches the listener.
                        if (busType == 14) {
                            AnalyticsTracker.trackSuccess("Login", "Register", "SendSms", (Map<String, String>) null);
                        } else if (busType == 1 || busType == 15) {
                            AnalyticsTracker.trackSuccess("Login", "Login", "SendSms", (Map<String, String>) null);
                        }
                        AuthLogger.mark("send_verify_code_bx_request_succ");
                        // A success with an empty code string is turned into failure "12304" with
                        // a null reason, so listeners never receive an empty string as data.
                        if (TextUtils.isEmpty(sms)) {
                            AuthLogger.log("LwpOAuthProvider", "sendVerifyCode suc.sms is null", new Object[0]);
                            listener.onException("12304", null);
                            return;
                        }
                        AuthLogger.log("LwpOAuthProvider", "sendVerifyCode suc.", new Object[0]);
                        listener.onDataReceived(sms);
                    }

                    public final void onException(String errorCode, String reason, Throwable exception) {
                        if (busType == 14) {
                            AnalyticsTracker.trackFailure("Login", "Register", "SendSms", errorCode, reason);
                        } else if (busType == 1 || busType == 15) {
                            AnalyticsTracker.trackFailure("Login", "Login", "SendSms", errorCode, reason);
                        }
                        AuthLogger.mark("send_verify_code_bx_request_fail");
                        AuthLogger.log("LwpOAuthProvider", "sendVerifyCode fail:%s %s", new Object[]{errorCode, reason});
                        listener.onException(errorCode, reason);
                        // Action 0 marks a failure to send a verification code in the monitor
                        // payload.
                        reportLoginFail(0, contactId, errorCode);
                    }
                };
            } else {
                sendVerifyCodeCallback = new LoadCallback<String>() {
                    public final void onLoadSuccess(String sms) {
                        if (TextUtils.isEmpty(sms)) {
                            AuthLogger.log("LwpOAuthProvider", "sendVerifyCode suc.sms is null", new Object[0]);
                            listener.onException("12304", null);
                            return;
                        }
                        AuthLogger.log("LwpOAuthProvider", "sendVerifyCode suc.", new Object[0]);
                        listener.onDataReceived(sms);
                    }

                    public final void onException(String errorCode, String reason, Throwable exception) {
                        AuthLogger.log("LwpOAuthProvider", "sendVerifyCode fail:%s %s", new Object[]{errorCode, reason});
                        listener.onException(errorCode, reason);
                        reportLoginFail(0, contactId, errorCode);
                    }
                };
            }
            // One service call serves both variants; only the callback differs.
            this.loginService.sendVerifyCode(contactId, busType, codeType, sendVerifyCodeCallback);
        }
    }

    /**
     * Kept for the interface only: it does nothing and never calls the listener.
     */
    @Override
    @Deprecated
    public final void internalSendVerifyCodeWithBaxia(String mobile, int type, int countryCode, ApiEventListener<String> listener, boolean isOverCheckActivity, String overCheckUrl) {
    }

    /**
     * Same as the full overload with no listener for the raw LoginResultModel.
     */
    @Override
    public final void loginWithPwd(String traceId, String contactId, String password, String loginSource, String tmpCode, ApiEventListener<UserProfileExtensionObject> listener) {
        loginWithPwd(traceId, contactId, password, loginSource, tmpCode, null, listener);
    }

    /**
     * Statistics sub step "3" on traceId is begun here and ended in every branch of the RPC
     * callback, with "302" or the error code passed when the login does not succeed.
     */
    @Override
    public final void loginWithPwd(final String traceId, final String contactId, final String password, String loginSource, final String tmpCode, final ApiEventListener<LoginResultModel> loginResultListener, final ApiEventListener<UserProfileExtensionObject> listener) {
        StatisticsTracker.getInstance().beginSub(traceId, "3");
        if (listener == null) {
            throw new IllegalArgumentException("login with password listener is null");
        } else if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(password)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    listener.onException("123002", "Please input all info");
                }
            });
        } else {
            AuthLogger.log("LwpOAuthProvider", "loginService login begin", new Object[0]);
            // Mail login needs both the feature switch and an email-shaped contactId; it selects
            // the RPC method and the analytics label "ServerLoginByMailPwd" instead of
            // "ServerLoginByPwd".
            final boolean isMailLogin = FeatureSwitch.isEnabled(ResourceIds4.StringResources.is_support_mail_login, false) && AccountTypeUtil.isEmail(contactId);
            ApiEventListener<LoginResultModel> loginWithPwdCallback = new ApiEventListener() {
                public final void onDataReceived(Object obj) {
                    LoginResultModel loginResult = (LoginResultModel) obj;
                    // Branch order matters: a null result and then a non-empty verify2nd are
                    // checked first, then a tmpCode with the "faceid" channel (case ignored)
                    // before any other tmpCode. For example, an empty verify2nd, tmpCode "t" and
                    // verifyChannel "FaceID" give 11066 with reason "t", while channel "sms" gives
                    // 11044.
                    if (loginResult == null) {
                        AnalyticsTracker.trackFailure("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", "12303", "result is null");
                        // Only the two cases with no usable result pass "302" when ending the sub
                        // step; the verification branches end it with no code.
                        StatisticsTracker.getInstance().endSub(traceId, "3", "302");
                        AuthLogger.log("LwpOAuthProvider", "dt login suc. result null", new Object[0]);
                        listener.onException("12303", null);
                    } else if (!TextUtils.isEmpty(loginResult.verify2nd)) {
                        AnalyticsTracker.trackFailure("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", "11067", "verify2nd");
                        StatisticsTracker.getInstance().endSub(traceId, "3");
                        listener.onException("11067", loginResult.verify2nd);
                    } else if (!TextUtils.isEmpty(loginResult.tmpCode) && "faceid".equalsIgnoreCase(loginResult.verifyChannel)) {
                        AnalyticsTracker.trackFailure("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", "11066", "faceid tmpCode");
                        StatisticsTracker.getInstance().endSub(traceId, "3");
                        listener.onException("11066", loginResult.tmpCode);
                    } else if (!TextUtils.isEmpty(loginResult.tmpCode)) {
                        AnalyticsTracker.trackFailure("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", "11044", "tmpCode");
                        StatisticsTracker.getInstance().endSub(traceId, "3");
                        listener.onException("11044", loginResult.tmpCode);
                    } else if (loginResult.userProfileExtensionModel == null) {
                        AnalyticsTracker.trackFailure("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", "12303", "UserProfileExtensionModel is null");
                        AuthLogger.log("LwpOAuthProvider", "dt login suc. UserProfileExtensionModel null", new Object[0]);
                        StatisticsTracker.getInstance().endSub(traceId, "3", "302");
                        listener.onException("12303", null);
                    } else {
                        AnalyticsTracker.trackSuccess("Login", "Login", !isMailLogin ? "ServerLoginByPwd" : "ServerLoginByMailPwd", (Map<String, String>) null);
                        StatisticsTracker.getInstance().endSub(traceId, "3");
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateSuccess("DD", "login");
                        // The raw result reaches the optional listener before onLoginSuccess, so
                        // that listener sees it even if the later realm steps fail.
                        if (loginResultListener != null) {
                            loginResultListener.onDataReceived(loginResult);
                        }
                        // Passes true for isNeedUps and the fixed source "login"; the loginSource
                        // argument only reaches the RPC call.
                        onLoginSuccess(loginResult, traceId, contactId, true, "login", listener);
                    }
                }

                public final void onProgress(Object data, int progress) {
                }

                // A server failure closes sub step "3" with its error code, records a failed login
                // rate, and reports action 2 to the monitor; the error code "11024" is left out of
                // the monitor report.
                public final void onException(String errorCode, String reason) {
                    AnalyticsTracker.trackFailure("Login", "Login", isMailLogin ? "ServerLoginByMailPwd" : "ServerLoginByPwd", errorCode, reason);
                    StatisticsTracker.getInstance().endSub(traceId, "3", errorCode);
                    AuthLogger.log("LwpOAuthProvider", StringUtils.concat("loginWithPwd failed and code = ", errorCode, " reason = ", reason), new Object[0]);
                    ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateFail("DD", "login", errorCode, "");
                    listener.onException(errorCode, reason);
                    reportLoginFail(2, contactId, errorCode);
                }
            };
            // The same callback serves both RPC methods; only the endpoint differs.
            if (isMailLogin) {
                LoginRpcClient.getInstance().loginByEmailPwd(contactId, password, loginSource, tmpCode, loginWithPwdCallback);
            } else {
                LoginRpcClient.getInstance().login(contactId, password, loginSource, tmpCode, loginWithPwdCallback);
            }
        }
    }

    /**
     * Lazy lookup that refills the field when it is null; callers mostly ignore the return and
     * read the field.
     */
    private LoginIService getLoginService() {
        if (this.loginService == null) {
            this.loginService = ServiceRegistry.get(LoginIService.class);
        }
        return this.loginService;
    }

    /**
     * Only contactId is checked; verifyNum and scene go to the service as given.
     */
    @Override
    public final void checkVerifyCode(final String contactId, String verifyNum, int scene, final ApiEventListener<Void> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("checkVerifyCode listener is null");
        } else if (TextUtils.isEmpty(contactId)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    listener.onException("123001", "Please input mobile number");
                }
            });
        } else {
            getLoginService();
            this.loginService.checkVerifyCode(contactId, verifyNum, scene, new LoadCallback<Void>() {
                public final void onException(String errorCode, String reason, Throwable throwable) {
                    listener.onException(errorCode, reason);
                    AuthLogger.log("LwpOAuthProvider", "checkVerifyCode fail:%s %s", new Object[]{errorCode, reason});
                }

                // Success carries no data, so the listener receives null.
                public final void onLoadSuccess(Void object) {
                    listener.onDataReceived(null);
                    AuthLogger.log("LwpOAuthProvider", "checkVerifyCode suc", new Object[0]);
                }
            });
        }
    }

    /**
     * Unlike most calls, a null listener is allowed here and every delivery checks for it. A
     * missing traceId or identityCardNo, and a null list from the service, are all reported as
     * "12303" with a null reason.
     */
    @Override
    public final void getVerifyContactList(String traceId, String identityCardNo, final ApiEventListener<UserListModel> listener) {
        if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(identityCardNo)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onException("12303", null);
                    }
                }
            });
        } else {
            getLoginService();
            this.loginService.showUsersForVerify(traceId, identityCardNo, new LoadCallback<UserListModel>() {
                public final void onException(String errorCode, String reason, Throwable throwable) {
                    if (listener != null) {
                        listener.onException(errorCode, reason);
                    }
                }

                public final void onLoadSuccess(UserListModel userListModel) {
                    if (listener != null) {
                        if (userListModel == null) {
                            listener.onException("12303", null);
                        } else {
                            listener.onDataReceived(userListModel);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the current session state from AuthService; nothing in this class caches it.
     */
    @Override
    public final boolean isLogin() {
        return AuthService.getInstance().isLogin();
    }

    /**
     * Requires contactId, uid, identityCardNo and a non-empty uidList; sende is passed through
     * unchecked. Bad input is reported with the literal code "error params". This path records no
     * statistics sub step and no monitor report.
     */
    @Override
    public final void loginByContactList(final String contactId, final String uid, String identityCardNo, final String loginSource, List<String> uidList, String sende, final ApiEventListener<UserProfileExtensionObject> listener) {
        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(identityCardNo) || uidList == null || uidList.size() == 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onException("error params", null);
                    }
                }
            });
        } else {
            ApiEventListener<LoginResultModel> LoginBySelectUserCallback = new ApiEventListener() {
                public final void onDataReceived(Object obj) {
                    LoginResultModel loginResult = (LoginResultModel) obj;
                    if (listener != null) {
                        if (loginResult == null) {
                            listener.onException("12303", null);
                        } else if (loginResult.userProfileExtensionModel == null) {
                            listener.onException("12303", null);
                        } else {
                            AnalyticsTracker.trackSuccess("Login", "Login", "ServerLoginByContactList", (Map<String, String>) null);
                            // Skips onLoginSuccess and its realm steps, finishing through login2
                            // with contactId and the caller's loginSource.
                            new WukongLoginHelper().login2(loginResult, contactId, loginSource, listener);
                        }
                    }
                }

                public final void onProgress(Object data, int progress) {
                }

                public final void onException(String errorCode, String reason) {
                    AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginByContactList", errorCode, reason);
                    if (listener != null) {
                        listener.onException(errorCode, reason);
                    }
                }
            };
            LoginRpcClient.getInstance().loginBySelectUser(contactId, uid, identityCardNo, loginSource, uidList, sende, LoginBySelectUserCallback);
        }
    }

    /**
     * The session logout runs first, so it has already happened even if getting the cookie store
     * fails below.
     */
    @Override
    public final void logout() {
        AuthService.getInstance().logout();
        CookieManager cookieManager;
        // Getting the WebView cookie store is guarded so that a failure there is logged and
        // skipped instead of escaping from logout.
        try {
            cookieManager = CookieManager.getInstance();
        } catch (NullPointerException e) {
            e.printStackTrace();
            AuthLogger.log("LwpOAuthProvider", "clear cookie failed npe", new Object[0]);
            cookieManager = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AuthLogger.log("LwpOAuthProvider", "clear cookie failed", new Object[]{throwable.getMessage()});
            cookieManager = null;
        }
        if (cookieManager != null) {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Only uid and identityCardNo are checked; secureModel and the listener are handed to the RPC
     * client as given, so the listener is not wrapped here.
     */
    @Override
    public final void reportLoss(final String uid, String identityCardNo, SecureModel secureModel, final ApiEventListener<String> listener) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(identityCardNo)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onException("123002", "Please input all info");
                    }
                }
            });
        } else {
            LoginRpcClient.getInstance().reportForLost(uid, identityCardNo, secureModel, listener);
        }
    }

    /**
     * Arguments are forwarded by position, not by name: country becomes smsToken, userName becomes
     * userId, password becomes longitude, verifyCode becomes tmpCode, and loginSource is null in
     * the final SMS overload.
     */
    @Override
    public final void login(String traceId, String mobile, String country, String userName, String password, String contactSource, String verifyCode, boolean isNeedUps, ApiEventListener<UserProfileExtensionObject> apiCallback) {
        login(traceId, mobile, country, userName, password, contactSource, verifyCode, isNeedUps, null, apiCallback);
    }

    /**
     * Forwards by position with no raw-result listener, so longitude is the value checked and sent
     * as smsToken, verifyCode lands in userId, userId in longitude, contactSource in location, and
     * loacation in tmpCode.
     */
    @Override
    public final void login(String traceId, String mobile, String longitude, String verifyCode, String userId, String contactSource, String loacation, boolean isNeedUps, String loginSource, ApiEventListener<UserProfileExtensionObject> callback) {
        login(traceId, mobile, longitude, verifyCode, userId, contactSource, loacation, isNeedUps, loginSource, callback, null);
    }

    /**
     * Builds an SmsLoginModel from mobile, smsToken and tmpCode and sends it with loginSource;
     * mobile and smsToken must be non-empty.
     */
    @Override
    public final void login(final String traceId, final String mobile, String smsToken, String userId, String longitude, String location, String tmpCode, final boolean isNeedUps, final String loginSource, final ApiEventListener<UserProfileExtensionObject> callback, final ApiEventListener<LoginResultModel> callback2) {
        if (callback == null) {
            throw new IllegalArgumentException("login with password listener is null");
        } else if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsToken)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    callback.onException("123002", "Please input all info");
                }
            });
        } else {
            ApiEventListener<LoginResultModel> loginResultApiEventListener = new ApiEventListener() {
                public final void onDataReceived(Object obj) {
                    LoginResultModel loginResult = (LoginResultModel) obj;
                    // Statistics sub step "6" is ended for every returned result before branching,
                    // and in onException as well.
                    StatisticsTracker.getInstance().endSub(traceId, "6");
                    if (loginResult == null) {
                        AuthLogger.log("LwpOAuthProvider", "dt tokenLogin suc. result null", new Object[0]);
                        AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginBySms", "-1", "result is null");
                        callback.onException("12303", null);
                    } else if (!TextUtils.isEmpty(loginResult.verify2nd)) {
                        AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginBySms", "11067", "verify2nd");
                        callback.onException("11067", loginResult.verify2nd);
                    } else if (!TextUtils.isEmpty(loginResult.tmpCode)) {
                        AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginBySms", "11044", "tmpCode");
                        callback.onException("11044", loginResult.tmpCode);
                    } else if (loginResult.userProfileExtensionModel == null) {
                        AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginBySms", "12303", "UserProfileExtensionModel is null");
                        AuthLogger.log("LwpOAuthProvider", "dt tokenLogin suc. UserProfileExtensionModel null", new Object[0]);
                        callback.onException("12303", null);
                    } else {
                        AnalyticsTracker.trackSuccess("Login", "Login", "ServerLoginBySms", (Map<String, String>) null);
                        AuthLogger.log("LwpOAuthProvider", "dt tokenLogin suc", new Object[0]);
                        if (callback2 != null) {
                            callback2.onDataReceived(loginResult);
                        }
                        // Unlike the password login, the caller's isNeedUps and loginSource are
                        // passed on to the realm and login steps.
                        onLoginSuccess(loginResult, traceId, mobile, isNeedUps, loginSource, callback);
                    }
                }

                public final void onProgress(Object data, int progress) {
                }

                public final void onException(String errorCode, String reason) {
                    AnalyticsTracker.trackFailure("Login", "Login", "ServerLoginBySms", errorCode, reason);
                    StatisticsTracker.getInstance().endSub(traceId, "6");
                    callback.onException(errorCode, reason);
                    // Action 1 marks an SMS login failure in the monitor payload.
                    reportLoginFail(1, mobile, errorCode);
                }
            };
            // tmpCode travels inside the identity model next to the mobile number, not in the SMS
            // model itself.
            IdentifyModel idfModel = new IdentifyModel();
            idfModel.mobile = mobile;
            idfModel.tmpCode = tmpCode;
            SmsLoginModel model = new SmsLoginModel();
            model.smsToken = smsToken;
            model.identify = idfModel;
            LoginRpcClient.getInstance().loginBySmsV2(model, loginSource, loginResultApiEventListener);
        }
    }

    @Override
    public final void tempToken(final String uid, String tempToken, String tokenType, long expire, String tokens, final ApiEventListener<UserProfileExtensionObject> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("login with tempToken listener is null");
        } else if (TextUtils.isEmpty(tempToken)) {
            MainThreadHandler.getInstance().post(new Runnable() {
                public final void run() {
                    listener.onException("123002", "Please input tempToken");
                }
            });
        } else {
            getLoginService();
            AuthLogger.log("LwpOAuthProvider", "loginService tempTokenLogin begin", new Object[0]);
            ApiEventListener<LoginResultModel> tempLoginCallback = new ApiEventListener() {
                public final void onDataReceived(Object obj) {
                    LoginResultModel loginResult = (LoginResultModel) obj;
                    if (loginResult == null) {
                        AuthLogger.log("LwpOAuthProvider", "dt tempTokenLogin suc. result null", new Object[0]);
                        listener.onException("12303", null);
                    } else if (!TextUtils.isEmpty(loginResult.tmpCode) && "faceid".equalsIgnoreCase(loginResult.verifyChannel)) {
                        listener.onException("11066", loginResult.tmpCode);
                    } else if (!TextUtils.isEmpty(loginResult.tmpCode)) {
                        listener.onException("11044", loginResult.tmpCode);
                    } else if (loginResult.userProfileExtensionModel == null) {
                        AuthLogger.log("LwpOAuthProvider", "dt tempTokenLogin suc. UserProfileExtensionModel null", new Object[0]);
                        listener.onException("12303", null);
                    } else {
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateSuccess("DD", "login");
                        AuthLogger.log("LwpOAuthProvider", "dt tempTokenLogin suc", new Object[0]);
                        // Skips the realm steps in onLoginSuccess and finishes with uid and the
                        // fixed source "login".
                        new WukongLoginHelper().login2(loginResult, uid, "login", listener);
                    }
                }

                public final void onProgress(Object data, int progress) {
                }

                public final void onException(String errorCode, String reason) {
                    ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateFail("DD", "login", errorCode, "");
                    listener.onException(errorCode, reason);
                    // Reported as action 2, the same action as a failed password login.
                    reportLoginFail(2, uid, errorCode);
                }
            };
            LoginRpcClient.getInstance().loginByTempToken(tempToken, tokenType, expire, tokens, tempLoginCallback);
        }
    }

    /**
     * Runs the realm identity steps the login result asks for, then finishes the login.
     */
    private void onLoginSuccess(LoginResultModel loginResult, String traceId, String mobile, boolean isNeedUps, String loginSource, ApiEventListener listener) {
        // Ends in one of three ways: realm identity runs first when the result asks for realm and
        // none is identified yet, realm headers are injected when realm is on and identity is
        // already known, or the login finishes straight away. Each way ends by calling or passing
        // on doLoginListener.
        AuthLogger.log("LwpOAuthProvider", "dt login suc", new Object[0]);
        // Captures the values needed to finish the login, so the realm steps only have to signal
        // success or failure.
        ApiEventListener<Object> doLoginListener = new LoginContinuationListener(this, traceId, loginResult, mobile, loginSource, listener);
        if (loginResult != null && NumberParser.parseBoolean(loginResult.inActiveToActive, false)) {
            MainModuleInterface.onInactiveAccountActivated();
        }
        // Realm is switched on or off from each login result, so a result without the realm flag
        // turns it off for later logins.
        RealmInterface.getInstance().setEnabled(NumberParser.parseBoolean(loginResult.realm, false));
        // The identity step receives doLoginListener and is responsible for finishing the login,
        // so this method returns without finishing it.
        if (NumberParser.parseBoolean(loginResult.realm, false) && !RealmAuthenticator.Holder.INSTANCE.idpIdentified) {
            AuthLogger.log("realm", "AuthProvider::identifyIDPBeforeAuth", new Object[0]);
            RealmAuthenticator.Holder.INSTANCE.identifyIdpBeforeAuth(traceId, mobile, loginResult, isNeedUps, LoginUtils.parseLoginType(loginSource), doLoginListener);
            return;
        }
        // With realm on and identity already known, the realm access code from the earlier
        // identity result is sent together with this login's access token before the login is
        // finished.
        if (RealmAuthenticator.isRealmEnabled() && RealmAuthenticator.Holder.INSTANCE.idpIdentified) {
            AuthLogger.log("realm", "AuthProvider::injectRealmHeaderBeforeAuth", new Object[0]);
            RealmAuthenticator authenticator = RealmAuthenticator.Holder.INSTANCE;
            if (authenticator.idpResult == null) {
                AuthLogger.log("realm", StringUtils.join(new String[]{" injectRealmHeaderBeforeAuth failed, idp result null"}), new Object[0]);
                // Without an identity result the login ends with a null code and reason passed to
                // the caller's listener.
                doLoginListener.onException(null, null);
                return;
            }
            EntAccessModel accessModel = new EntAccessModel();
            accessModel.appKey = AppKeyProvider.getAppKey();
            accessModel.realmAccessCode = authenticator.idpResult.realmAccessCode;
            accessModel.accessToken = loginResult.accessToken;
            // The inject callback reports through injectListener, which in turn drives
            // doLoginListener, so the login finishes only after injection answers.
            ApiEventListener injectListener = new RealmInjectListener(authenticator, doLoginListener);
            RealmInjectCallback injectCallback = new RealmInjectCallback(authenticator, injectListener);
            EnterpriseIService service = ServiceRegistry.get(EnterpriseIService.class);
            if (service == null) {
                // When the enterprise service is missing, injection fails with an empty code
                // instead of skipping straight to the finish.
                injectListener.onException("", null);
                return;
            }
            service.injectRealmLWPHeaders(accessModel, injectCallback);
            return;
        }
        // Neither realm case applies, so the login finishes at once; the data value is ignored by
        // the continuation.
        doLoginListener.onDataReceived(null);
    }

    /**
     * Reports a failed login to the monitor; error 11024 is not reported.
     */
    private static void reportLoginFail(int action, String phone, String errorCode) {
        // Error code "11024" is never reported; every other code, null included, is.
        if (!"11024".equals(errorCode)) {
            new HashMap<String, String>().put("login_fail", "{\"phone\":\"" + phone + "\"" + ",\"errorCode\":\"" + errorCode + "\"" + ",\"action\":" + action + "}");
            // The payload is built by string concatenation; for action 2, phone "p" and code "E1"
            // it reads {"phone":"p","errorCode":"E1","action":2}.
            AppMonitor.getInstance().userLoginFail("login_fail", "{\"phone\":\"" + phone + "\"" + ",\"errorCode\":\"" + errorCode + "\"" + ",\"action\":" + action + "}");
        }
    }

    /**
     * Does nothing; the URL is not stored.
     */
    @Override
    public final void setOAuthUrl(String oAuthUrl) {
    }
}
