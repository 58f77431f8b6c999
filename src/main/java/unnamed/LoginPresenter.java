/*
 * Runs the phone-and-password login screen. It takes input from the SignUpPwdV2Contract view,
 * sends password, face, verification-code and forgot-password requests, and reports each outcome
 * back through view callbacks such as showSendingDialog, showErrorDialog and onLoginSuccess.
 * doLogin normalizes the phone and area code into fields and then calls loginByPwd. loginByPwd
 * sends the request from a worker thread and routes each server error code to a dialog, a redirect
 * or another login path. On success handleLoginSuccess stores the profile, starts post-login setup
 * and picks the next screen from the saved loginResult and the profile. The phone, areaCode,
 * trackId and loginResult fields are shared by these callbacks and hold the most recent attempt's
 * values, and getVerifyCode reads phone and areaCode as doLogin last set them.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.idl.FactorModel;
import com.alibaba.android.dingtalk.userbase.idl.FactorResultModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.SecureModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.login.extensionpoint.EpLoginNode;
import com.alibaba.android.dingtalk.openapi.login.model.AccountObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.api.AuthorizationAPI;
import com.alibaba.android.user.devset.DevSettingActivity;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.android.user.login.v2.SignUpPwdV2Contract;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.dingtalk.tester.TesterInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one view for its whole lifetime. The resume, pause and destroy hooks are empty, so this
 * presenter does no per-lifecycle setup or teardown of its own.
 */
public final class LoginPresenter implements SignUpPwdV2Contract.Presenter {
    /**
     * Statistics id of the current password attempt, replaced on each doLogin. The loginByPwd
     * callbacks read this field at the moment they fire rather than keeping a copy, so a newer
     * doLogin changes which id a pending reply commits to.
     */
    String trackId;

    /**
     * 保存显示的手机号
     */
    String phone;

    /**
     * 保存显示的区号
     */
    String areaCode;

    /**
     * Counts 11024 failures for one phone number. doLogin resets the count when the typed phone
     * changes, and the loginByPwd error handler increments it.
     */
    final LoginAttemptState loginAttempt = new LoginAttemptState();

    /**
     * 登陆结果
     */
    LoginResultModel loginResult;

    /**
     * Elapsed-realtime time of the last doLogin that passed the tap filter. It starts at zero, so
     * in practice the first call is never filtered.
     */
    private long lastLoginTime = 0;
    /**
     * Created lazily on the first loginByFace and reused afterwards, with only its trackId
     * refreshed. It stays bound to the activity passed on that first call.
     */
    private FaceLoginView faceLoginHelper;

    final SignUpPwdV2Contract.View view;

    public LoginPresenter(SignUpPwdV2Contract.View view) {
        this.view = view;
    }

    @Override
    public final void doLogin(final Activity activity, final String initPhone, final String initAreaCode,
                              final String password, String trackId) {
        // Drops a repeat call within 700 ms of the last accepted one; a zero or negative
        // difference also passes. Example: lastLoginTime 10000 and now 10500 give 500, which is
        // ignored, while now 10800 gives 800, which proceeds.
        long now = SystemClock.elapsedRealtime();
        if ((now - lastLoginTime > 0) && (now - lastLoginTime < 700)) {
            ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd too fast, ignore");
            return;
        }
        // Updated only when a call passes the filter, so a burst of taps is timed from the first
        // accepted tap and not from every tap.
        lastLoginTime = SystemClock.elapsedRealtime();

        this.trackId = trackId;
        // The tracker session begins before the network check, so the offline case below can be
        // committed as user failure 101 under this same id.
        StatisticsTracker.getInstance().begin(this.trackId);

        if (!ActivityUtils.isNetworkAvailable(activity)) {
            StatisticsTracker.getInstance().commitUserFailed(this.trackId, "101");
            // The network message appears only when the view is a UserBaseActivity; otherwise the
            // call just returns with nothing shown.
            if (view instanceof UserBaseActivity) {
                ((UserBaseActivity)view).showNetworkUnavailable();
            }
            return;
        }

        // 判断是不是切换了手机号，切换了手机号，则重置错误计数
        final LoginAttemptState attempt = this.loginAttempt;
        // Null-safe comparison of the raw input against the stored phone: two nulls count as the
        // same, one null counts as different. It runs before spaces and dashes are stripped, so
        // "138 0000" and "1380000" count as different numbers and reset the count.
        boolean diffPhone;
        if ((initPhone == null) && (attempt.phone == null)) {
            diffPhone = false;
        } else if ((initPhone == null) || (attempt.phone == null)) {
            diffPhone = true;
        } else {
            diffPhone = !attempt.phone.equals(initPhone);
        }
        if (diffPhone) {
            // Only a changed phone replaces the stored value and zeroes failCount, so repeated
            // 11024 failures on the same number keep adding up across calls.
            attempt.phone = initPhone;
            attempt.failCount = 0;
        }

        // Removes spaces and dashes, so "138 0000-0000" becomes "13800000000". initPhone must not
        // be null here, since replaceAll is called on it directly.
        String fixedPhone = initPhone.replaceAll(" ", "").replaceAll("-", "");
        this.areaCode = initAreaCode;
        this.phone = fixedPhone;
        // Builds area code, a dash, then the digits. For example, areaCode "+86" and phone
        // "13800000000" give "+86-13800000000", the same shape loginByMonkey builds with its
        // "+86-" prefix.
        String account = StringUtils.concat(this.areaCode, "-", this.phone);
        loginByPwd(activity, account, password);
    }

    /**
     * Asks the login RPC which factor applies to the account for a password reset. Both outcomes
     * dismiss the loading indicator and call handleForgetPwdNavigate: with the server's nextLink
     * on success, or with null on failure or an empty reply. The view decides what to do when no
     * link is given.
     */
    @Override
    public final void handleForgetPwd(final Activity activity, String account) {
        view.showLoading();

        ApiEventListener listener = new ApiEventListener() {
            public void onProgress(Object o, int progress) {}

            public void onDataReceived(Object obj) {
                FactorResultModel model = (FactorResultModel) obj;
                view.dismissLoading();

                // A null reply model is treated the same as a reply without a link.
                final String url = model == null ? null : model.nextLink;
                view.handleForgetPwdNavigate(url);
            }

            public void onException(String errorCode, String reason) {
                view.dismissLoading();
                ProfileLogger.log("SignUpWithPwdV2Activity", "queryLoginFactor fail, code = ", errorCode + ", des = " + reason);
                view.handleForgetPwdNavigate(null);
            }
        };
        // The RPC receives the SpmTracker-wrapped listener, not the anonymous one above.
        listener = SpmTracker.wrapCallback(listener, ApiEventListener.class, activity);

        FactorModel factor = new FactorModel();
        factor.mobile = account;
        SecureModel secure = new SecureModel();
        // The entrance value marks this query as coming from the forgot-password flow; the
        // user-action string and umid token are sent with it.
        secure.entrance = "findpassword";
        secure.wirelessUserAction = SecurityHelper.getUserAction();
        secure.pdmUmidToken = UmidUtils.getUmidToken(AppContextHolder.getInstance().getContext());
        LoginRpcClient.getInstance().queryLoginFactor(factor, secure, listener);
    }

    /**
     * Logs in without user input. In monkey mode it fetches credentials over HTTP and may fall
     * back to a locally stored monkey account. Otherwise, when a tester implementation exists or
     * tester mode is on, it uses the stored tester account at once. With neither mode it does
     * nothing. In both stored accounts, the Account name is used as the phone and the Account type
     * as the password.
     */
    @Override
    public final void loginByMonkey(final Activity activity) {
        if (TesterAccounts.isMonkeyMode()) {
            // The app version name is appended so the service can return an account for this
            // build.
            String urlString = "https://quality.test.example/slm/getAccountForMonkey?client=Android"
                    + "&version=" + ActivityUtils.getVersionName(AppContextHolder.getInstance().getContext());

            Request request = (Request) Doraemon.getArtifact("REQUEST");
            request.setRequestUrl(urlString).setCacheable(false).setResponseReceiver(new ResponseReceiver() {
                public void onRequestStarted(Request request) {}

                public void onProgressChange(Request request, long totalSize, long transferredSize) {}

                // Outcomes: a success reply with a usable phone and password logs in; a success
                // reply without them stops; a reply whose success flag is false, or a failed or
                // bodiless response, falls back to the local account; unparseable JSON stops with
                // no fallback.
                public void onRequestFinsh(Request request, Response response) {
                    // 1. 从线上获取账号
                    if (response != null && response.isSuccess() && response.getResponseBody() != null) {
                        byte[] body = response.getResponseBody().toBytes();
                        // A response object whose body yields no bytes ends here, without the
                        // local fallback.
                        if (body == null) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(new String(body));

                            if (jsonObject.optBoolean("success")) {
                                JSONObject accountObject = jsonObject.optJSONObject("account");

                                if (accountObject != null) {
                                    final String account = accountObject.optString("phone");
                                    final String password = accountObject.optString("password");
                                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                                        // loginByPwd updates the view, so the login is posted to
                                        // the main thread rather than run on the request callback.
                                        MainThreadHandler.getInstance().post(new Runnable() {
                                            public void run() {
                                                LoginPresenter.this.loginByPwd(activity, account, password);
                                            }
                                        });
                                    }
                                }
                                // A success reply whose account lacks a phone or password also
                                // ends here, without trying the local account.
                                return;
                            }
                            // Reached when the reply's success flag is false or missing.
                            loginByLocalMonkeyAccount(activity);
                            return;
                        } catch (JSONException e) {
                            // A malformed body is only printed; no login is attempted.
                            e.printStackTrace();
                            return;
                        }
                    }

                    // A failed or empty response uses the local monkey account instead.
                    loginByLocalMonkeyAccount(activity);
                }
            }).start();
        } else if (TesterInterface.getInstance().hasImpl() || TesterAccounts.isTesterMode()) {
            // The tester path calls loginByPwd directly on the calling thread, since no network
            // reply is involved.
            Account localAccount = TesterAccounts.getTesterAccount();
            if ((localAccount != null) && !TextUtils.isEmpty(localAccount.name) && !TextUtils.isEmpty(
                    localAccount.type)) {
                String phone = StringUtils.concat("+86-", localAccount.name);
                loginByPwd(activity, phone, localAccount.type);
            }
        }
    }

    /**
     * 如果从线上获取失败，则从本地获取一个账号
     */
    private void loginByLocalMonkeyAccount(final Activity activity) {
        // Called from the HTTP callback, so the login is posted to the main thread as in the
        // online branch. Nothing happens if the stored monkey account lacks a name or type.
        final Account localAccount = TesterAccounts.getMonkeyAccount();
        if ((localAccount != null) && !TextUtils.isEmpty(localAccount.name) && !TextUtils.isEmpty(
                localAccount.type)) {
            final String phone = StringUtils.concat("+86-", localAccount.name);
            MainThreadHandler.getInstance().post(new Runnable() {
                public void run() {
                    LoginPresenter.this.loginByPwd(activity, phone, localAccount.type);
                }
            });
        }
    }

    @Override
    public final void loginByFace(final Activity activity, String account, String errStr) {
        // Each face attempt gets its own statistic id, separate from the password trackId, and
        // starts its own tracker session.
        final String statisticId = StatisticsTracker.getInstance().genStatisticId("face_identify");

        // 当次活体认证traceid
        StatisticsTracker.getInstance().begin(statisticId);
        if (faceLoginHelper == null) {
            faceLoginHelper = new FaceLoginView((DingtalkBaseActivity) activity, statisticId);
        } else {
            // A reused helper only gets the new statistic id; its activity stays the one from the
            // first call.
            faceLoginHelper.trackId = statisticId;
        }
        AnalyticsTracker.traceStart("Login", "Login", "pwd_face");
        view.showLoading();
        final String faceIdErr = errStr;
        // A profile reply continues through handleLoginSuccess, as a password login does. A null
        // profile passes the account as the first argument of showFaceLoginError, while an
        // exception passes the error code and reason in those places. Both keep the original error
        // string that led to the face check.
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {
            }

            public void onDataReceived(Object obj) {
                UserProfileExtensionObject userProfile = (UserProfileExtensionObject)obj;
                StatisticsTracker.getInstance().commitSuccess(statisticId);
                view.dismissLoading();
                if (userProfile != null) {
                    handleLoginSuccess(activity, userProfile);
                } else {
                    view.showFaceLoginError(account, "", faceIdErr);
                }
            }

            public void onException(String errorCode, String reason) {
                StatisticsTracker.getInstance().commitFailed(statisticId, errorCode);
                view.dismissLoading();
                view.showFaceLoginError(errorCode, reason, faceIdErr);
            }
        };
        listener = SpmTracker.wrapCallback(listener, ApiEventListener.class, activity);
        // The helper runs the face verification and reports through the wrapped listener; loading
        // was already shown above.
        faceLoginHelper.showFaceLoginVerify(account, faceIdErr, listener);
    }

    /**
     * Builds an identify task tagged "login" with source "pwd_alipay" and runs it through a new
     * IdentifyPresenterImpl with its own view. This presenter keeps no reference to it, so that
     * flow's outcome is not routed through this presenter's view.
     */
    @Override
    public final void loginByAlipay(Activity activity) {
        AlipayIdentifyTask task = new AlipayIdentifyTask(activity, "login");
        task.config = new IdentifyBaseTask.Config("", null, "pwd_alipay");
        IdentifyPresenterImpl identifyPresenter = new IdentifyPresenterImpl(new AlipayIdentifyView(activity), task);
        identifyPresenter.identifyByAlipay();
    }

    /**
     * 使用账号和密码登录
     */
    @Override
    public final void loginByPwd(final Activity activity, final String account, final String password) {
        // The offline "login" timer and the online totalTime timer are ended only on some paths:
        // the 14001 confirm button and the incomplete-profile branch. The login_with_Pwd sub-timer
        // is ended in onException or in handleLoginSuccess.
        final Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        stat.startOffLineDurationStatistics("login");
        stat.startDurationStatistics("DD", "login", "totalTime");
        view.showSendingDialog();
        ProfileLogger.logClick(activity, "loginpage_login_click");
        ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd begin");

        stat.startOffLineSubDurationStatistics("login", "login_with_Pwd");

        final AuthorizationAPI api = AuthorizationProvider.getApi();
        // Without an API instance, only the sending dialog is closed before returning.
        if (api == null) {
            view.dismissSendingDialog();
            return;
        }
        AnalyticsTracker.traceStart("Login", "Login", "pwd");

        final Context applicationContext = activity.getApplicationContext();
        // The simulator check and both listeners are built on a worker thread. On the plain path
        // loginWithPwd is called from that thread. On the exclusive path it is posted to the main
        // thread after the prepare step succeeds.
        ActivityUtils.newThread("SignUpWithPwdLogin", 1).start(new Runnable() {
            public void run() {
                final boolean isSimulator = LoginUtils.isSimulator(applicationContext);
                // Stores the server's LoginResultModel into loginResult. handleLoginSuccess later
                // reads that field inside a main-thread post to choose between the
                // temporary-password and activation routes.
                final ApiEventListener resultListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
                    public void onProgress(Object obj, int progress) {}

                    public void onDataReceived(Object data) {
                        LoginPresenter.this.loginResult = (LoginResultModel)data;
                    }

                    public void onException(String errorCode, String reason) {
                        // Raw error toasts appear only in debug or gray running modes.
                        if ((Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) || (Doraemon.getRunningMode() == Doraemon.MODE_GRAY)) {
                            ActivityUtils.showToast(errorCode + reason);
                        }
                    }
                }, ApiEventListener.class, activity);

                // Handles the profile reply and every login error. Callbacks are created through
                // EventButler bound to the activity, as the other listeners here are.
                final ApiEventListener responseListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
                    public void onDataReceived(Object data) {
                        UserProfileExtensionObject userProfile = (UserProfileExtensionObject)data;
                        StatisticsTracker.getInstance().commitSuccess(trackId);

                        Map<String, String> data1 = new HashMap<>();
                        data1.put("country_id", areaCode);
                        // The phone is masked before it goes into the analytics payload; the area
                        // code is sent as is.
                        data1.put("phone", DataMasker.mask(phone));
                        DoraemonUT.uploadClickPropsWithSpmD(null, "LoginSucc", data1, "LoginSucc");

                        handleLoginSuccess(activity, userProfile);
                    }

                    public void onProgress(Object obj, int progress) {
                        // Progress value 302 closes the sending dialog while the request is still
                        // pending, unless the activity is finishing.
                        if ((progress == 302) && (!(activity.isFinishing()))) {
                            view.dismissSendingDialog();
                        }
                    }

                    // Every error first ends the login_with_Pwd timer, records fault event 13401
                    // and closes the sending dialog, then branches on the code. Any unmatched code
                    // commits a generic failure and shows the server message.
                    public void onException(final String errorCode, final String msg) {
                        if ((Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) || (Doraemon.getRunningMode() == Doraemon.MODE_GRAY)) {
                            ActivityUtils.showToast(errorCode + msg);
                        }

                        Map<String, String> data = new HashMap<>();
                        data.put("country_id", areaCode);
                        data.put("phone", DataMasker.mask(phone));
                        data.put("reason", errorCode);
                        DoraemonUT.uploadClickPropsWithSpmD(null, "LoginFail", data, "LoginFail");

                        ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd onException:%s %s", errorCode, msg);
                        Statistics stat = (Statistics)Doraemon.getArtifact("STATISTICS");
                        stat.endOffLineSubDurationStatistics("login", "login_with_Pwd");

                        stat.commitFaultEvent(13401);
                        view.dismissSendingDialog();
                        // These five codes show fixed string resources instead of the server text.
                        // 12304 and 123002 are committed as user failures; 12303, 12305 and 12306
                        // are committed as failures with their code attached.
                        if ("12304".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitUserFailed(trackId, "101");
                            view.showErrorDialog(ResourceUtils.getString(R.string.network_error));
                        } else if ("12303".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitFailed(trackId, "301", "12303");
                            view.showErrorDialog(ResourceUtils.getString(R.string.server_down));
                        } else if ("123002".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitUserFailed(trackId, "401");
                            view.showErrorDialog(ResourceUtils.getString(R.string.login_error_wrong_phoneorpwd));
                        } else if ("12305".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitFailed(trackId, "501", "12305");
                            view.showErrorDialog(ResourceUtils.getString(R.string.login_error_try_again));
                        } else if ("12306".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitFailed(trackId, "502", "12306");
                            view.showErrorDialog(ResourceUtils.getString(R.string.failed_ssl_error));
                        } else if ("14001".equals(errorCode)) {
                            // 14001 is committed as tracker success because the flow goes on. The
                            // dialog shows the server message, or the device-security tip when it
                            // is empty. Confirming drops both login timers and calls getVerifyCode
                            // with an empty tempCode.
                            StatisticsTracker.getInstance().commitSuccess(trackId);
                            new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Statistics stat = (Statistics)Doraemon.getArtifact("STATISTICS");
                                    stat.removeOffLineDurationStatistics("login");
                                    stat.endDurationStatistics("DD", "login", "totalTime");
                                    LoginPresenter.this.getVerifyCode(activity, "");
                                }
                            }).setMessage(TextUtils.isEmpty(msg) ? ResourceUtils.getString(R.string.login_device_security_tip)
                                            : msg).show();
                        } else if ("11044".equals(errorCode)) {
                            // For 11044, tracker success is committed only on confirm. Confirm
                            // navigates to a contact-verification page with the server message as
                            // tempCode, plus the area code and phone. Cancel commits user failure
                            // 601.
                            ProfileLogger.logClick(activity, "login_contact_confirm_popup_click");
                            new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsTracker.getInstance().commitSuccess(trackId);
                                    Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                                    navigator.from(activity).to("https://qr.dingtalk.com/login_verify_contact.html", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("tempCode", msg);
                                            intent.putExtra("areaCode", areaCode);
                                            intent.putExtra("phone_number", phone);
                                            return intent;
                                        }
                                    });
                                    ProfileLogger.logClick(activity, "login_contact_confirm_ok_click");
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsTracker.getInstance().commitUserFailed(trackId, "601");
                                }
                            }).setMessage(R.string.login_verify_contact_need_verify).show();
                        } else if ("11066".equals(errorCode)) {
                            // For 11066, confirm switches to loginByFace with the same account and
                            // passes the server message as its error string. The success commit
                            // here uses the fixed id "pwd_identify", not trackId. Cancel commits
                            // user failure 602.
                            final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsTracker.getInstance().commitSuccess("pwd_identify");
                                    builder.dismiss();
                                    DoraemonUT.uploadClickPropsWithSpmD(null, "facerec", null, "facerec");
                                    LoginPresenter.this.loginByFace(activity, account, msg);
                                    ProfileLogger.logClick(activity, "login_faceid_confirm_ok_click");
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsTracker.getInstance().commitUserFailed(trackId, "602");
                                }
                            }).setMessage(R.string.dt_login_verify_faceid).show();
                        } else if ("11011".equals(errorCode)) {
                            // 11011 records a notRegister page event with the masked phone, then
                            // offers sign-up from source pwd_login_error_11011. Cancel only tracks
                            // the action.
                            StatisticsTracker.getInstance().commitUserFailed(trackId, "402");
                            HashMap<String, String> datas = new HashMap<>();
                            datas.put("country_id", areaCode);
                            datas.put("phone", DataMasker.mask(phone));
                            LoginEventTracker.trackPageEvent(view.getPageName(), view.getPageSpmCnt(),
                                    "notRegister", datas);

                            final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                            builder.setPositiveButton(R.string.dt_register_now, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.dismiss();
                                    view.navigateToSignUp("pwd_login_error_11011");
                                    LoginEventTracker.trackAction("login");
                                    ProfileLogger.logClick(activity, "login_unregister_confirm_click");
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginEventTracker.trackAction("cancel");
                                }
                            }).setMessage(msg).show();
                        } else if ("11067".equals(errorCode)) {
                            Bundle bundle = new Bundle();
                            // For 11067 the message field carries a URL, which is opened in a web
                            // view that needs no login.
                            bundle.putString("url", msg);
                            LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, bundle);
                        } else if ("11100".equals(errorCode)) {
                            // 11100 is only committed; no dialog or navigation follows.
                            StatisticsTracker.getInstance().commitUserFailed(trackId, "11100");
                        } else if (RealmInterface.getInstance().isExclusiveMode() && "402043".equals(errorCode)) {
                            // Checked only in exclusive mode: there 402043 passes the message to
                            // startUpgrade, while outside it the same code falls through to the
                            // generic branch.
                            ProfileLogger.logTagged("exclusive", "update", "version lower than server request, start upgrade");
                            ExclusiveInterface.getInstance().startUpgrade(msg);
                        } else if ("11024".equals(errorCode)) {
                            StatisticsTracker.getInstance().commitUserFailed(trackId, "401");
                            // The count is per phone and is reset only by doLogin. Example: the
                            // first and second 11024 show the server message, and the third and
                            // any later ones show the three-attempts dialog.
                            loginAttempt.failCount++;
                            if (loginAttempt.failCount >= 3) {
                                view.showInputThreeDialog();
                            } else {
                                view.showErrorDialog(msg);
                            }
                        } else {
                            StatisticsTracker.getInstance().commitFailed(trackId, errorCode);
                            view.showErrorDialog(msg);
                        }
                    }
                }, ApiEventListener.class, activity);

                ExclusiveInterface.getInstance();
                // In exclusive mode a Prepare step runs first, with the account typed as a mobile
                // number. Its failure is posted to responseListener.onException, so it shows the
                // same dialogs as a server error; its success posts the real login to the main
                // thread.
                if (ExclusiveInterface.isExclusive()) {
                    EpLoginNode.LoginParams params = new EpLoginNode.LoginParams();
                    params.account = new AccountObject();
                    params.account.value = account;
                    params.account.type = AccountObject.Type.Mobile;
                    LoginExtensionManager.getInstance().runLogin(EpLoginNode.NodeType.Prepare,
                            new ApiCallback() {
                        public void onException(final String code, final String msg) {
                            ProfileLogger.log("SignUpWithPwdV2Activity", StringUtils.concat(
                                    "exclusive EpLoginNode ", code, msg));
                            MainThreadHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    responseListener.onException(code, msg);
                                }
                            });
                        }

                        public void onSuccess(Object data) {
                            MainThreadHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    api.loginWithPwd(trackId, account, password,
                                            AppKeyProvider.getAppKey(),
                                            LoginUtils.buildDeviceInfo(applicationContext, isSimulator),
                                            resultListener, responseListener);
                                }
                            });
                        }
                    });
                } else {
                    // The plain path sends the request straight from the worker thread with the
                    // same arguments as the exclusive path.
                    api.loginWithPwd(trackId, account, password,
                            AppKeyProvider.getAppKey(),
                            LoginUtils.buildDeviceInfo(applicationContext, isSimulator),
                            resultListener, responseListener);
                }
            }
        });
    }

    /**
     * Shared by password and face login. onLoginSuccess is called before the null check, so the
     * view hears success even for a null profile. The IM login, device tracking and onLoginEnd at
     * the end run synchronously on every call, before the posted routing block below.
     */
    public final void handleLoginSuccess(final Activity activity, final UserProfileExtensionObject profile) {
        view.onLoginSuccess();
        //添加登录成功埋点
        final Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        stat.endOffLineSubDurationStatistics("login", "login_with_Pwd");
        // A null profile skips all user setup and goes straight to the not-registered route at the
        // end.
        if (profile != null) {
            UserEngine.getInstance().setCurrentUid(profile.uid);
            AppContextHolder.getInstance().sessionManager.updateQuotaCenter(profile.uid);
            UserEngine.getInstance().saveProfile(profile);

            // The search setup is timed as its own sub-step of the offline login timer.
            stat.startOffLineSubDurationStatistics("login", "init_searcher"); //初始化搜索索引
            SearchInterface.getInstance();//初始化搜索库
            stat.endOffLineSubDurationStatistics("login", "init_searcher"); //初始化搜索索引

            RealmAuthenticator.Holder.INSTANCE.onLogin();
            PostLoginInitializer.getInstance().init();
            AppContextHolder.getInstance().sessionManager.loginSuccess();

            LoginUidReporter.report(profile.uid);

            // Login-status replies are dispatched on a fresh single thread. Null replies and
            // errors are ignored.
            ApiEventListener eventListener = new ApiEventListener() {
                public void onDataReceived(Object obj) {
                    final LoginStatusObject loginStatus = (LoginStatusObject)obj;
                    if (loginStatus != null) {
                        ActivityUtils.newSingleThread("SignUpWithPwdV2Activity").start(new Runnable() {
                            public void run() {
                                LoginResultDispatcher.getInstance().dispatch(loginStatus);
                            }
                        });
                    }
                }

                public void onProgress(Object obj, int progress) {}

                public void onException(String errorCode, String reason) {}
            };
            eventListener = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(eventListener, ApiEventListener.class, activity);
            // The listener is wrapped through EventButler before it is registered, like the other
            // callbacks here.
            LoginCallbackRegistry.getInstance().register(eventListener);

            // Profile refresh, mail login, preload and config loading run off the calling thread,
            // so routing below does not wait for them.
            ActivityUtils.newThread(activity.getClass().getName(), 1).start(new Runnable() {
                public void run() {
                    UserEngine.getInstance().updateProfile(profile, profile.uid);
                    MailInterface.getInstance().onLogin(profile);

                    // 登录拉取数据和配置
                    PostLoginPreloader.getInstance().preload();
                    LoginConfigLoader.getInstance().load();
                }
            });

            // Routes in priority order. A temporary-password login goes to the change-password
            // page. An inactive-to-active result goes to activation, if BaxiaEnabledCheck allows
            // it. A complete profile goes home. Anything else goes to profile editing. For
            // example, a complete profile with loginByTmpPwd true still goes to change-password
            // first.
            MainThreadHandler.getInstance().post(new Runnable() {
                public void run() {
                    if ((LoginPresenter.this.loginResult != null) && LoginPresenter.this.loginResult.loginByTmpPwd) {
                        Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity).to("https://qr.dingtalk.com/pwd.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("setting_change_pwd", phone);
                                intent.putExtra("areaCode", LoginPresenter.this.areaCode);
                                intent.putExtra("TARGET", LoginPresenter.this.view.getPageTag());
                                intent.putExtra("intent_key_verify_source", "appeal");
                                intent.putExtra("intent_key_result_to_edit_profile", true);
                                // A missing or unparseable factorSupplement counts as false.
                                intent.putExtra("intent_key_verify_factor_supplement", NumberParser.parseBoolean(LoginPresenter.this.loginResult.factorSupplement, false));
                                return intent;
                            }
                        });
                    } else if (BaxiaEnabledCheck.isEnabled() && (LoginPresenter.this.loginResult != null) && LoginPresenter
                            .this.loginResult.inActiveToActive) {
                        AccountActivator.activate(activity, LoginPresenter.this.loginResult, profile);
                    } else if (profile.isDataComplete) {
                        // Only when the first org employee is org-authorized are three
                        // conversations fetched ahead.
                        if ((profile.orgEmployees != null) && (profile.orgEmployees.size() > 0) &&
                                profile.orgEmployees.get(0).isOrgAuth) {
                            IMEngine.getIMService(ConversationService.class).listConversations(null, 0, 3);
                            ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd suc. org auth");
                        }

                        // Home is opened only if it is not already visible, but the login activity
                        // is finished either way.
                        stat.startOffLineSubDurationStatistics("login", "to_home_activity");
                        view.dismissSendingDialog();
                        AppContextHolder.getInstance().sessionManager.setAppFront();
                        if (!LaunchChecker.isHomeVisible(activity)) {
                            ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity)
                                    .to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {
                                        public Intent onIntentRewrite(Intent intent) {
                                            return intent;
                                        }
                                    });
                            // The reset and the pending-launch handler run only when home was just
                            // opened.
                            RefGuard.reset();
                            if (PendingLaunchHolder.handler != null) {
                                PendingLaunchHolder.handle(activity);
                            }
                        }
                        activity.finish();
                        ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd suc. person complete");
                    } else {
                        // These timers are dropped because the flow continues into profile editing
                        // rather than reaching home.
                        stat.removeOffLineDurationStatistics("login");
                        stat.endDurationStatistics("DD", "login", "totalTime");
                        if ((profile.orgEmployees != null) && (profile.orgEmployees.size() > 0)) {
                            OrgEmployeeExtensionObject orgEmployee = profile.orgEmployees.get(0);
                            boolean isEnterprise = false;
                            // Each link is null-checked, so a missing org detail or settings
                            // object leaves isEnterprise false. A null first employee passes an
                            // empty org name.
                            if ((orgEmployee != null) && (orgEmployee.orgDetail != null) && (orgEmployee.orgDetail.settingsObject
                                    != null)) {
                                isEnterprise = orgEmployee.orgDetail.settingsObject.virtualOrg;
                            }

                            LoginPresenter.this.navigateAfterLogin(activity, true, (orgEmployee == null)
                                    ? "" : orgEmployee.orgName, isEnterprise, profile.isDataComplete);
                            ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd suc. person not complete, has org");
                        } else {
                            LoginPresenter.this.navigateAfterLogin(activity, true, null, false, profile.isDataComplete);
                            ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd suc. person not complete");
                        }
                    }
                    // Recorded after whichever of the four routes was taken.
                    AnalyticsTracker.success("Login", "Login", null);
                }
            });
        } else {
            // Profile editing opens with isLogin false and no org data.
            navigateAfterLogin(activity, false, null, false, false);
            ProfileLogger.log("SignUpWithPwdV2Activity", "loginWithPwd suc. not register");
        }
        IMInterface.getInstance().onLogin();

        DeviceStatusTracker.getInstance().track(DeviceStatusTracker.LOGIN);
        ProfileLogger.logClick("login_device_mainpage", "is_simulator=%s",
                LoginUtils.isSimulator(activity));
        view.onLoginEnd();
    }

    /**
     * Closes the sending dialog before handing over to the profile editor, since the caller may
     * still have it showing.
     */
    private void navigateAfterLogin(final Activity activity, boolean isLogin, String orgName, boolean isEnterprise, boolean isBindedMobile) {
        view.dismissSendingDialog();
        EditProfileNavigator.openEditProfile(activity, isLogin, orgName, isEnterprise, isBindedMobile);
    }

    @Override
    public final void getVerifyCode(final Activity activity, final String tempCode) {
        view.showSendingDialog();
        AuthorizationAPI api = AuthorizationProvider.getApi();
        if (api == null) {
            view.dismissSendingDialog();
            return;
        }

        api.setOAuthUrl(DevSettingActivity.oAuthUrl);

        ProfileLogger.log("SignUpWithPwdV2Activity", "getVerifyCode begin");

        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");

        api.sendVerifyCode(areaCode + "-" + phone, 1, 1, eventButler.newCallback(new ApiEventListener() {
            public void onProgress(Object obj, int progress) {}

            public void onDataReceived(Object obj) {
                String token = (String) obj;
                view.dismissSendingDialog();
                ProfileLogger.log("SignUpWithPwdV2Activity", "sendVerifyCode onDataReceived");
                if (!view.isDestroyed()) {
                    navigateToVerify(activity, token, phone, areaCode, tempCode);
                }
            }

            public void onException(String errorCode, String msg) {
                view.dismissSendingDialog();
                ProfileLogger.log("SignUpWithPwdV2Activity", "sendVerifyCode onException:%s %s:", errorCode, msg);
                if (!view.isDestroyed()) {
                    if ("11022".equals(errorCode)) {
                        // 11022 still opens the verify page, but with a null token.
                        navigateToVerify(activity, null, phone, areaCode, tempCode);
                    }
                    else if ("11011".equals(errorCode)) {
                        // 11011 opens the not-invited new-user page with the area code and phone.
                        Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity).to("https://qr.dingtalk.com/login_newuser_not_invitation.html",
                                new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("areaCode", areaCode);
                                intent.putExtra("phone", phone);
                                return intent;
                            }
                        });
                    }
                    else {
                        ActivityUtils.showErrorToast(errorCode, msg);
                    }
                }
            }
        }, ApiEventListener.class, activity));
    }

    /**
     * Both flags are set to true on every navigation, so the verify page treats the code as
     * already sent even when the token is null.
     */
    private void navigateToVerify(Activity activity, final String token, final String phone, final String areaCode,
                                  final String tempCode) {
        Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.dingtalk.com/login_verify.html", new IntentRewriter() {
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("tempCode", tempCode);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("phone", phone);
                intent.putExtra("token", token);
                intent.putExtra("deviceSecurity", true);
                intent.putExtra("intent_key_verify_code_sent_already", true);
                return intent;
            }
        });
    }

    /**
     * Empty lifecycle hook, as are pause and destroy below.
     */
    @Override
    public final void resume() {}

    @Override
    public final void pause() {}

    @Override
    public final void destroy() {}

    /**
     * Inner, non-static class holding the raw phone as typed, before spaces and dashes are
     * stripped, together with the failure count for that phone.
     */
    public final class LoginAttemptState {
        String phone = null;
        int failCount = 0;
    }
}
