/*
 * Completes sign-in with AuthService from a LoginResultModel: a token login when both tokens are
 * non-empty, otherwise a secret-token login. Each attempt increments retryCount and opens
 * statistics sub-step "10". On success it records analytics, converts the profile extension, runs
 * LoginResultHandler, notifies the listener, starts PostLoginTask and reloads DynamicManager. On
 * failure it calls doLogin again after 2 seconds on the main thread until the retry limit is
 * reached, then reports "12305" to the listener and, for any code except "11024", sends a failure
 * report containing the phone to the login monitor.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.dynamic.DynamicManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;
import com.alibaba.wukong.auth.TokenParam;

import java.util.HashMap;
import java.util.Map;

public final class WukongLoginHelper {
    /**
     * Incremented before each attempt and not reset in this class, so the limit of 2 counts every
     * attempt made with this instance, across both branches.
     */
    int retryCount = 0;

    public final void login2(LoginResultModel loginResultModel, String phone, String loginType, ApiEventListener<UserProfileExtensionObject> apiEventListener) {
        // A null trace id is passed on to every statistics tracker call.
        doLogin((String) null, loginResultModel, phone, loginType, apiEventListener);
    }

    public final void doLogin(final String traceId, final LoginResultModel loginResultModel, final String phone, final String loginType, final ApiEventListener<UserProfileExtensionObject> apiEventListener) {
        // Both tokens must be non-empty for the token path; for example, with accessToken set but
        // refreshToken empty, the LoginParam path is taken.
        String accessToken = loginResultModel.accessToken;
        String refreshToken = loginResultModel.refreshToken;
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            TokenParam tokenParam = new TokenParam();
            tokenParam.accessToken = loginResultModel.accessToken;
            tokenParam.refreshToken = loginResultModel.refreshToken;
            tokenParam.domain = loginResultModel.domain;
            // A missing openId becomes 0.
            tokenParam.openId = NumberParser.unbox(loginResultModel.openId, 0L);
            // Counted before the call so the callback sees this attempt: the first attempt makes
            // it 1 and a failure retries, the retry makes it 2 and a second failure gives up.
            this.retryCount++;
            ProfileLogger.log("WukongLogin", "wk login with TokenParam", new Object[0]);
            // The sub-step is closed by endSub on success or on final failure; a retry calls
            // beginSub again without closing the earlier one.
            StatisticsTracker.getInstance().beginSub(traceId, "10");
            AuthService.getInstance().login(tokenParam, new Callback() {
                @Override
                public final void onSuccess(Object result) {
                    // loginType "register" only changes the analytics label; any other value, null
                    // included, is tracked as a login.
                    if (TextUtils.equals(loginType, "register")) {
                        AnalyticsTracker.trackSuccess("Login", "Register", "WukongLogin", (Map) null);
                    } else {
                        AnalyticsTracker.trackSuccess("Login", "Login", "WukongLogin", (Map) null);
                    }
                    StatisticsTracker.getInstance().endSub(traceId, "10");
                    ProfileLogger.log("WukongLogin", "wk login with TokenParam suc", new Object[0]);
                    UserProfileExtensionObject profileExtension = UserProfileExtensionObject.fromIDLModel(loginResultModel.userProfileExtensionModel);
                    // LoginResultHandler runs before the listener hears of the success.
                    LoginResultHandler.handle(loginResultModel);
                    apiEventListener.onDataReceived(profileExtension);
                    new PostLoginTask().execute();
                    // The nickname is set here only on the token path; the LoginParam path already
                    // puts it into the login request.
                    if (!TextUtils.isEmpty(loginResultModel.nick)) {
                        AuthService.getInstance().setNickname(loginResultModel.nick);
                    }
                    DynamicManager.Companion companion = DynamicManager.Companion;
                    DynamicManager.Companion.getInstance().reloadAll();
                }

                @Override
                public final void onException(String code, String message) {
                    if (TextUtils.equals(loginType, "register")) {
                        AnalyticsTracker.trackFailure("Login", "Register", "WukongLogin", code, message);
                    } else {
                        AnalyticsTracker.trackFailure("Login", "Login", "WukongLogin", code, message);
                    }
                    ProfileLogger.log("WukongLogin", "wk login with TokenParam fail:%s %s", new Object[]{code, message});
                    // Gives up after the second attempt or on error 101011, otherwise retries after 2 seconds
                    if (WukongLoginHelper.this.retryCount >= 2 || "101011".equals(code)) {
                        // The sub-step closes with the failing code, and the caller gets the fixed
                        // code "12305" with the service's message rather than the original code.
                        StatisticsTracker.getInstance().endSub(traceId, "10", code);
                        apiEventListener.onException("12305", message);
                        // Code "11024" still notifies the listener but skips the monitor report;
                        // the report embeds the phone, the code and action 3 in a JSON string.
                        if (!"11024".equals(code)) {
                            Map fullTrackInfo = new HashMap();
                            fullTrackInfo.put("login_fail", "{\"phone\":\"" + phone + "\",\"errorCode\":\"" + code + "\",\"action\":3}");
                            SpmTracker.getLoginMonitor().userLoginFail("login_fail", "{\"phone\":\"" + phone + "\",\"errorCode\":\"" + code + "\",\"action\":3}");
                            return;
                        }
                        return;
                    }
                    // The retry re-enters doLogin with the same arguments, so the branch is chosen
                    // again from the same model.
                    MainThreadHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            WukongLoginHelper.this.doLogin(traceId, loginResultModel, phone, loginType, apiEventListener);
                        }
                    }, 2000);
                }

                @Override
                public final void onProgress(Object result, int progress) {
                }
            });
        } else {
            // Secret-token path: appKey, domain, openId, secretToken and nickname are copied from
            // the model, and a missing openId becomes 0.
            LoginParam loginParam = new LoginParam();
            loginParam.appKey = loginResultModel.appKey;
            loginParam.domain = loginResultModel.domain;
            loginParam.openId = NumberParser.unbox(loginResultModel.openId, 0L);
            loginParam.secretToken = loginResultModel.secretToken;
            loginParam.nickname = loginResultModel.nick;
            this.retryCount++;
            ProfileLogger.log("WukongLogin", "wk login with LoginParam", new Object[0]);
            StatisticsTracker.getInstance().beginSub(traceId, "10");
            AuthService.getInstance().login(loginParam, new Callback() {
                @Override
                public final void onSuccess(Object result) {
                    if (TextUtils.equals(loginType, "register")) {
                        AnalyticsTracker.trackSuccess("Login", "Register", "WukongLogin", (Map) null);
                    } else {
                        AnalyticsTracker.trackSuccess("Login", "Login", "WukongLogin", (Map) null);
                    }
                    StatisticsTracker.getInstance().endSub(traceId, "10");
                    ProfileLogger.log("WukongLogin", "wk login with LoginParam suc", new Object[0]);
                    UserProfileExtensionObject profileExtension = UserProfileExtensionObject.fromIDLModel(loginResultModel.userProfileExtensionModel);
                    LoginResultHandler.handle(loginResultModel);
                    apiEventListener.onDataReceived(profileExtension);
                    new PostLoginTask().execute();
                    DynamicManager.Companion companion = DynamicManager.Companion;
                    DynamicManager.Companion.getInstance().reloadAll();
                }

                @Override
                public final void onException(String code, String message) {
                    if (TextUtils.equals(loginType, "register")) {
                        AnalyticsTracker.trackFailure("Login", "Register", "WukongLogin", code, message);
                    } else {
                        AnalyticsTracker.trackFailure("Login", "Login", "WukongLogin", code, message);
                    }
                    ProfileLogger.log("WukongLogin", "wk login with LoginParam fail:%s %s", new Object[]{code, message});
                    // No code ends retries early on this path: "101011" on the first attempt still
                    // waits 2 seconds and tries again.
                    if (WukongLoginHelper.this.retryCount < 2) {
                        MainThreadHandler.getHandler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                WukongLoginHelper.this.doLogin(traceId, loginResultModel, phone, loginType, apiEventListener);
                            }
                        }, 2000);
                        return;
                    }
                    // The final failure is reported exactly as on the token path.
                    StatisticsTracker.getInstance().endSub(traceId, "10", code);
                    apiEventListener.onException("12305", message);
                    if (!"11024".equals(code)) {
                        Map fullTrackInfo = new HashMap();
                        fullTrackInfo.put("login_fail", "{\"phone\":\"" + phone + "\",\"errorCode\":\"" + code + "\",\"action\":3}");
                        SpmTracker.getLoginMonitor().userLoginFail("login_fail", "{\"phone\":\"" + phone + "\",\"errorCode\":\"" + code + "\",\"action\":3}");
                    }
                }

                @Override
                public final void onProgress(Object result, int progress) {
                }
            });
        }
    }
}
