/*
 * Drives password login for a phone number. The number and area code arrive as extras; login()
 * builds an "areaCode-number" account, and PwdLoginTask sends it with the password, after the
 * Prepare node in an exclusive build. Two listeners share the work: one stores the server's
 * LoginResultModel in authResult, the other gets the profile or an error code. On success the
 * profile is saved on a worker thread while LandAfterLoginTask, posted to the main thread, reads
 * authResult to choose between a temporary-password change, account activation, home and profile
 * completion. Each error code maps to a dialog, a verification page or a statistic, and a counter
 * tracks wrong passwords.
 */
package com.alibaba.android.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.login.extensionpoint.EpLoginNode;
import com.alibaba.android.dingtalk.openapi.login.model.AccountObject;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.model.EntIDPResult;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.api.AuthorizationAPI;
import com.alibaba.android.user.login.widget.AccountEditText;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountActivator;
import unnamed.ActivityUtils;
import unnamed.AlipayConfirmHelper;
import unnamed.AnalyticsTracker;
import unnamed.AppKeyProvider;
import unnamed.AuthorizationApiProvider;
import unnamed.BaxiaEnabledCheck;
import unnamed.DataMasker;
import unnamed.EditProfileNavigator;
import unnamed.LoginConfigModel;
import unnamed.LoginConfigStore;
import unnamed.LoginExtensionManager;
import unnamed.LoginRpcClient;
import unnamed.MainThreadHandler;
import unnamed.NumberParser;
import unnamed.PageTracker;
import unnamed.PostLoginInitializer;
import unnamed.PostLoginPreloader;
import unnamed.ProfileLogger;
import unnamed.R;
import unnamed.ResourceIds4;
import unnamed.RouteConstants;
import unnamed.StatisticsTracker;
import unnamed.StringUtils;
import unnamed.UserEngine;

/**
 * Login with the phone number and password. The number comes from the first login page (extras
 * "phone" and "areaCode"); the answer decides where the user goes: home, the profile page, the
 * password page for a temporary password, or a dialog for the server's error.
 */
public class SignUpWithPwdActivity extends UserBaseActivity {

    /** Wrong passwords in a row on this page. */
    static final class PwdErrorCounter {
        /**
         * Raised by each wrong-password error (code 11024); once it reaches 3, the
         * forgotten-password dialog replaces the error message.
         */
        int count;
    }

    /**
     * Statistic id of the current attempt, made fresh by each login() call and used by every
     * success or failure commit for that attempt.
     */
    String loginTraceId;
    /**
     * Area code as shown in the label, such as the default "+86"; it is prefixed to the number to
     * build the account and passed on to verification pages.
     */
    String areaCode;
    /**
     * Taken only from the intent and forwarded to verification pages; it may be null.
     */
    String areaName;
    /**
     * Number as submitted, with spaces removed; set by login() and reused for masked statistics
     * and for the temporary-password page.
     */
    String phoneNumber;
    AccountEditText phoneInput;
    TextView areaCodeView;
    EditText pwdInput;
    /** The server's answer to the last login, kept by the login listener. */
    LoginResultModel authResult;
    /**
     * One counter per activity instance, so wrong passwords add up across attempts until the page
     * is recreated.
     */
    final PwdErrorCounter pwdErrorCounter = new PwdErrorCounter();

    /**
     * Binds the views, prefills the area code and number from the intent, wires the login,
     * forgotten-password and more buttons, and requests the login config, whose answer is only
     * stored, not applied to this page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_sign_up_with_pwd);
        phoneInput = (AccountEditText) findViewById(R.id.et_pwd_login_phone);
        areaCodeView = (TextView) findViewById(R.id.tv_pwd_login_area_code);
        pwdInput = (EditText) findViewById(R.id.et_pwd_login_password);
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("areaCode");
        // A missing or empty "areaCode" extra falls back to "+86" from LoginUtils, so areaCode is
        // non-empty from here on.
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = LoginUtils.getDefaultAreaCode();
        }
        areaName = intent.getStringExtra("areaName");
        areaCodeView.setText(areaCode);
        String phone = intent.getStringExtra("phone");
        // The number is only a prefill; login() reads the field, so any edit the user makes wins
        // over the extra.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        findViewById(R.id.btn_pwd_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_pwd_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPwdDialog();
            }
        });
        findViewById(R.id.tv_pwd_login_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        // LoginConfigListener saves the answer on a worker thread and ignores failures, so this
        // page works the same without it.
        LoginRpcClient.getInstance().getLoginConfig(new LoginConfigListener(this));
    }

    /**
     * Validates input, then starts one attempt; an empty field or a missing network shows an
     * error, and nothing is sent.
     */
    final void login() {
        CharSequence number = phoneInput.getTrimText();
        String password = pwdInput.getText().toString();
        // Either field empty gets the same "wrong phone or password" message instead of a hint for
        // that field.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(password)) {
            showErrorMessage(getString(ResourceIds4.StringResources.login_error_wrong_phoneorpwd));
            return;
        }
        if (!ActivityUtils.isNetworkAvailable(this)) {
            showNetworkUnavailable();
            return;
        }
        // Spaces are stripped after trimming, so "123 4567 8901" becomes "12345678901".
        phoneNumber = number.toString().replace(" ", "");
        // Each attempt gets its own trace id; it is begun here and committed as a success or a
        // failure by the listeners.
        loginTraceId = StatisticsTracker.getInstance().genStatisticId("pwd_login");
        StatisticsTracker.getInstance().begin(loginTraceId);
        // The spinner stays up until an error path, progress code 302 or a Prepare failure closes
        // it; on success, the landing paths that open home or profile completion finish the
        // activity instead.
        showLoadingDialog();
        // With areaCode "+86" and number "12345678901", the account is "+86-12345678901": digits
        // after a dash, as LoginUtils.canStartLogin expects.
        String account = areaCode + "-" + phoneNumber;
        // run() is called directly, not posted, so the task starts on the thread that handled the
        // click.
        new PwdLoginTask(this, this, account, AuthorizationApiProvider.getInstance(), password).run();
    }

    /** What the server asks the password page to become after a temporary-password login. */
    String getTarget() {
        // Falls back to "login" when the extra is missing or empty; it is forwarded as "TARGET" to
        // the password page after a temporary-password login.
        String target = getIntent().getStringExtra("TARGET");
        return TextUtils.isEmpty(target) ? "login" : target;
    }

    /**
     * Does nothing while the activity is finishing; an empty or null message shows the generic
     * server-down text, so callers may pass null.
     */
    final void showErrorMessage(String message) {
        if (isFinishing()) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(TextUtils.isEmpty(message) ? getString(ResourceIds4.StringResources.server_down) : message)
                .setPositiveButton(ResourceIds4.StringResources.sure, null)
                .show();
    }

    /** A second verification the server asks for opens as a web page. */
    final void handleErrorMessage(String verifyUrl) {
        // Without a URL there is nothing to open, so the generic error shows; otherwise the URL
        // opens through the light-app runtime's no-login web view.
        if (TextUtils.isEmpty(verifyUrl)) {
            showErrorMessage(null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", verifyUrl);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(this, bundle);
    }

    /**
     * Shown by the forget-password link and, from the third wrong password (code 11024), instead
     * of the error message; OK leads to verification.
     */
    final void showForgetPwdDialog() {
        if (isFinishing()) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(ResourceIds4.StringResources.dt_login_forget_pwd_tip)
                .setPositiveButton(ResourceIds4.StringResources.sure, new ForgetPwdClickListener(this))
                .setNegativeButton(ResourceIds4.StringResources.cancel, null)
                .show();
    }

    /**
     * Builds a two-item list, Alipay then cancel; positions follow the order of add(), so choice 0
     * is Alipay and choice 1 is cancel, whose null listener makes it a no-op here.
     */
    final void showMoreDialog() {
        final LoginMoreList list = new LoginMoreList();
        LoginMoreList.LoginMoreItem alipay = new LoginMoreList.LoginMoreItem();
        alipay.title = getString(ResourceIds4.StringResources.dt_login_alipay);
        alipay.listener = new AlipayLoginClickListener(this);
        list.add(alipay);
        LoginMoreList.LoginMoreItem cancel = new LoginMoreList.LoginMoreItem();
        cancel.title = getString(ResourceIds4.StringResources.cancel);
        list.add(cancel);
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setItems(list.getTitles(), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // get() returns null for an out-of-range position, so an unexpected index is
                // ignored.
                LoginMoreList.LoginMoreItem item = list.get(which);
                if (item != null && item.listener != null) {
                    item.listener.onClick();
                }
            }
        });
        builder.show();
    }

    /** Saves the signed-in profile off the main thread, then lands the user. */
    static void onLoginSuccess(SignUpWithPwdActivity activity, UserProfileExtensionObject profile) {
        // A null profile counts as a failed login: the spinner closes and the generic error shows.
        if (profile == null) {
            activity.dismissLoadingDialog();
            activity.showErrorMessage(null);
            return;
        }
        // Saving and post-login setup run on a new thread while landing is posted to the main
        // thread; nothing here orders the two, so landing does not wait for the save.
        ActivityUtils.newThread("SignUpWithPwdActivity").start(new SaveProfileTask(activity, profile));
        // The statistics artifact is fetched now and handed to the landing task, which uses it for
        // the duration statistics of whichever path it takes.
        MainThreadHandler.getHandler().post(new LandAfterLoginTask(activity, profile,
                (Statistics) Doraemon.getArtifact("STATISTICS")));
    }

    /** Opens the home screen as the only screen of the task. */
    public static void goToHome(Activity activity) {
        Intent intent = new Intent(activity, LaunchHomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task, so home becomes its only activity and Back
        // does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** An incomplete profile is completed first, in the organisation it belongs to. */
    public static void goToOrgEntry(Activity activity, String orgName, boolean virtualOrg, boolean dataComplete) {
        // Opens profile editing with the org name, the virtual-org flag and the completeness flag,
        // then finishes this page so Back does not return to it.
        EditProfileNavigator.openEditProfile(activity, true, orgName, virtualOrg, dataComplete);
        activity.finish();
    }

    @Override
    public String getPageName() {
        // Page name used by page statistics, for example the "notRegister" event of code 11011.
        return "Login_Password";
    }

    /**
     * Sends one password login: builds the two listeners, then calls loginWithPwd directly, or in
     * an exclusive build only after the Prepare node succeeds; phone holds the full
     * "areaCode-number" account, not the bare number.
     */
    private static final class PwdLoginTask implements Runnable {
        final String phone;
        final SignUpWithPwdActivity activity;
        final Context context;
        final AuthorizationAPI authorizationAPI;
        final String password;

        PwdLoginTask(SignUpWithPwdActivity activity, Context context, String phone, AuthorizationAPI authorizationAPI, String password) {
            this.activity = activity;
            this.context = context;
            this.phone = phone;
            this.authorizationAPI = authorizationAPI;
            this.password = password;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // The login flag is read once, before any request, and the same value is used on both
            // send paths; getLoginExtra turns true into "1" and false into "".
            final boolean loginFlag = LoginUtils.isLoginFlagSet(this.context);
            // First listener handed to loginWithPwd. It keeps the server's login result on the activity,
            // ignores progress, and toasts code plus message in debug or gray running mode. newCallback
            // also receives the activity.
            final ApiEventListener loginResultListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onDataReceived(Object data) {
                    activity.authResult = (LoginResultModel) data;
                }

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onException(String code, String message) {
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                        ActivityUtils.showToast(code + message);
                    }
                }

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onProgress(Object data, int progress) {
                }
            }, ApiEventListener.class, this.activity);
            // Second listener handed to loginWithPwd: it receives the profile on success, progress
            // codes, and the error code that decides what the user sees next.
            final ApiEventListener profileListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onDataReceived(Object data) {
                    UserProfileExtensionObject userProfileExtensionObject = (UserProfileExtensionObject) data;
                    // Success is committed on the trace before landing starts; the number is
                    // masked before the upload.
                    StatisticsTracker.getInstance().commitSuccess(activity.loginTraceId);
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("country_id", activity.areaCode);
                    hashMap.put("phone", DataMasker.mask(activity.phoneNumber));
                    DoraemonUT.uploadClickPropsWithSpmD(null, "LoginSucc", hashMap, "LoginSucc");
                    SignUpWithPwdActivity.onLoginSuccess(activity, userProfileExtensionObject);
                }

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onProgress(Object data, int progress) {
                    // Only progress code 302 is acted on: it closes the spinner unless the
                    // activity is finishing.
                    if (progress == 302 && !activity.isFinishing()) {
                        activity.dismissLoadingDialog();
                    }
                }

                @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
                public final void onException(String code, final String message) {
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                        ActivityUtils.showToast(code + message);
                    }
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("country_id", activity.areaCode);
                    hashMap.put("phone", DataMasker.mask(activity.phoneNumber));
                    hashMap.put("reason", code);
                    DoraemonUT.uploadClickPropsWithSpmD(null, "LoginFail", hashMap, "LoginFail");
                    ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd onException:%s %s", new Object[]{code, message});
                    Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                    statistics.endOffLineSubDurationStatistics("login", "login_with_Pwd");
                    statistics.commitFaultEvent(13401);
                    activity.dismissLoadingDialog();
                    // Codes are compared as strings in a fixed order; the first match wins, and an
                    // unmatched code falls to the last branch, which commits the raw code and
                    // shows the server message.
                    if ("12304".equals(code)) {
                        StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "101");
                        activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.network_error));
                    } else if ("12303".equals(code)) {
                        StatisticsTracker.getInstance().commitFailed(activity.loginTraceId, "301", "12303");
                        activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.server_down));
                    } else if ("123002".equals(code)) {
                        StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "401");
                        activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.login_error_wrong_phoneorpwd));
                    } else if ("12305".equals(code)) {
                        StatisticsTracker.getInstance().commitFailed(activity.loginTraceId, "501", "12305");
                        activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.login_error_try_again));
                    } else if ("12306".equals(code)) {
                        StatisticsTracker.getInstance().commitFailed(activity.loginTraceId, "502", "12306");
                        activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.failed_ssl_error));
                    } else if ("14001".equals(code)) {
                        // 14001 commits success on the trace although login stops here; OK opens
                        // verification with the "phone" extra removed, and the dialog shows the
                        // server message or a default device-security tip.
                        StatisticsTracker.getInstance().commitSuccess(activity.loginTraceId);
                        new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                                    public final Intent onIntentRewrite(Intent intent) {
                                        intent.removeExtra("phone");
                                        return intent;
                                    }
                                });
                            }
                        }).setMessage(TextUtils.isEmpty(message) ? activity.getResources().getString(ResourceIds4.StringResources.login_device_security_tip) : message).show();
                    } else if ("11044".equals(code)) {
                        // 11044: the server message is used as a route and opened on OK; showing
                        // the dialog, OK and cancel are each logged as clicks.
                        ProfileLogger.logClick(activity, "login_contact_confirm_popup_click");
                        new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                ProfileLogger.logClick(activity, "login_contact_confirm_ok_click");
                                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(message);
                            }
                        }).setNegativeButton(ResourceIds4.StringResources.cancel, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                ProfileLogger.logClick(activity, "login_contact_confirm_cancel_click");
                            }
                        }).setMessage(ResourceIds4.StringResources.login_verify_contact_need_verify).show();
                    } else if ("11066".equals(code)) {
                        // 11066: OK opens verification with the number, area and message as the
                        // pending task; SINGLE_TOP with CLEAR_TOP reuses an existing verification
                        // activity instead of stacking a new one.
                        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                        builder.setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                                    public final Intent onIntentRewrite(Intent intent) {
                                        // Raw field text, spaces included, unlike phoneNumber.
                                        intent.putExtra("phone", activity.phoneInput.getText().toString());
                                        intent.putExtra("areaString", activity.areaName);
                                        intent.putExtra("areaCode", activity.areaCode);
                                        intent.putExtra("source_page", "login_password");
                                        intent.putExtra("pendingdingTaskString", message);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        return intent;
                                    }
                                });
                                builder.getDialog().dismiss();
                            }
                        }).setNegativeButton(ResourceIds4.StringResources.cancel, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).setMessage(ResourceIds4.StringResources.dt_login_verify_faceid).show();
                    } else if ("11011".equals(code)) {
                        // 11011 (not registered): records a user failure and a "notRegister" page
                        // event with the masked number, then offers registration through the
                        // verification page, with the server message as the dialog text.
                        StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "402");
                        HashMap<String, String> hashMap2 = new HashMap<>();
                        hashMap2.put("country_id", activity.areaCode);
                        hashMap2.put("phone", DataMasker.mask(activity.phoneNumber));
                        PageTracker.commitEvent(activity.getPageName(), activity.getPageSpmCnt(), "notRegister", hashMap2);
                        final DDAppCompatAlertDialog.Builder builder2 = new DDAppCompatAlertDialog.Builder(activity);
                        builder2.setPositiveButton(ResourceIds4.StringResources.dt_register_now, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                                    public final Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("phone", activity.phoneInput.getText().toString());
                                        intent.putExtra("source_page", "Login_Fail_Register_Now_Clik");
                                        return intent;
                                    }
                                });
                                builder2.getDialog().dismiss();
                            }
                        }).setNegativeButton(ResourceIds4.StringResources.cancel, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).setMessage(message).show();
                    } else if ("11067".equals(code)) {
                        // 11067: the message is the verification URL; an empty one ends in the
                        // generic error.
                        activity.handleErrorMessage(message);
                    } else if ("11100".equals(code)) {
                        // 11100 is only recorded; no dialog shows, and the spinner is already
                        // closed.
                        StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "11100");
                    } else if (RealmInterface.getInstance().isGuideShown() && "402043".equals(code)) {
                        ProfileLogger.logEvent("exclusive", "update", "version lower than server request, start upgrade");
                        ExclusiveInterface.getInstance().upgrade(message);
                    } else if ("11024".equals(code)) {
                        StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "401");
                        // After three wrong passwords, offer the forgotten-password flow instead of another error.
                        activity.pwdErrorCounter.count++;
                        // With count at 2, a third 11024 makes it 3 and opens the
                        // forgotten-password dialog; every later 11024 does the same, since the
                        // count keeps rising.
                        if (activity.pwdErrorCounter.count >= 3) {
                            activity.showForgetPwdDialog();
                        } else {
                            activity.showErrorMessage(message);
                        }
                    } else {
                        // Any unmatched code is committed as-is and the server message shown,
                        // which becomes the generic error when the message is empty.
                        StatisticsTracker.getInstance().commitFailed(activity.loginTraceId, code);
                        activity.showErrorMessage(message);
                    }
                }
            }, ApiEventListener.class, this.activity);
            if (ExclusiveInterface.getInstance().isExclusive()) {
                // The account goes in as a mobile-type value holding the full "areaCode-number"
                // string.
                EpLoginNode.LoginParams loginParams = new EpLoginNode.LoginParams();
                loginParams.account = new AccountObject();
                loginParams.account.value = this.phone;
                loginParams.account.type = AccountObject.Type.Mobile;
                // Exclusive deployments run the prepare node first and log in once it has succeeded.
                LoginExtensionManager.getInstance().runLogin(EpLoginNode.NodeType.Prepare, new ApiCallback() {

                    @Override // com.alibaba.android.dingtalk.extension.api.ApiCallback
                    public final void onSuccess(Object data) {
                        // The Prepare answer is posted to the main thread, so loginWithPwd runs
                        // there whatever thread the callback arrived on.
                        MainThreadHandler.getHandler().post(new Runnable() {

                            public final void run() {
                                authorizationAPI.loginWithPwd(activity.loginTraceId, phone, password, AppKeyProvider.getAppKey(), LoginUtils.getLoginExtra(context, loginFlag), loginResultListener, profileListener);
                            }
                        });
                    }

                    @Override // com.alibaba.android.dingtalk.extension.api.ApiCallback
                    public final void onException(String code, String message) {
                        ProfileLogger.log("SignUpWithPwdActivity", StringUtils.concat(new String[]{"exclusive EpLoginNode ", code, message}), new Object[0]);
                        MainThreadHandler.getHandler().post(new Runnable() {

                            public final void run() {
                                // The spinner is closed only while the page is alive;
                                // showErrorMessage checks for finishing itself.
                                if (!activity.isFinishing()) {
                                    activity.dismissLoadingDialog();
                                }
                                activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.sns_auth_failed));
                            }
                        });
                    }
                });
                // Returns so that the direct call below does not send the login a second time.
                return;
            }
            // Non-exclusive builds send at once, with the same listeners and login extra as the
            // Prepare path.
            this.authorizationAPI.loginWithPwd(this.activity.loginTraceId, this.phone, this.password, AppKeyProvider.getAppKey(), LoginUtils.getLoginExtra(this.context, loginFlag), loginResultListener, profileListener);
        }
    }

    /**
     * Handles an identity-provider lookup before login: a usable result saves the account and
     * opens verification in realm or code mode; any other result closes the spinner with a toast.
     */
    private static final class IdentifyProviderListener implements ApiEventListener {
        final SignUpWithPwdActivity activity;

        IdentifyProviderListener(SignUpWithPwdActivity activity) {
            this.activity = activity;
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onProgress(Object data, int progress) {
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onException(String code, String message) {
            if (!this.activity.isFinishing()) {
                this.activity.dismissLoadingDialog();
            }
            // The server message is preferred; when it is empty, the toast is built from the code.
            if (!TextUtils.isEmpty(message)) {
                ActivityUtils.showToast(message);
            } else {
                ActivityUtils.showErrorToast(code, message);
            }
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onDataReceived(Object data) {
            final String source;
            final String loginMode;
            EntIDPResult entIDPResult = (EntIDPResult) data;
            // Both the mobile number and the realm access code are required; a null result or a
            // missing value is reported with the fixed code "408".
            if (entIDPResult == null || TextUtils.isEmpty(entIDPResult.mobile) || TextUtils.isEmpty(entIDPResult.realmAccessCode)) {
                ProfileLogger.log("realm", " identifyProviderBeforeLogin failed, mobile or accessCode empty.", new Object[0]);
                if (!this.activity.isFinishing()) {
                    this.activity.dismissLoadingDialog();
                }
                ActivityUtils.showErrorToast("408", (String) null);
                return;
            }
            // An absent or empty realm list falls back to login by code; one or more realm models
            // select realm login.
            if (entIDPResult.entRealmModelsResult == null || entIDPResult.entRealmModelsResult.entRealmModels == null || entIDPResult.entRealmModelsResult.entRealmModels.size() == 0) {
                ProfileLogger.log("realm", " identifyBeforeLogin realm list empty, downgrade", new Object[0]);
                source = "source_login_by_code";
                loginMode = "login";
            } else {
                source = "source_login_realm";
                loginMode = "login_realm";
            }
            final String mobile = entIDPResult.mobile;
            // An empty state code defaults to "+86", so mobile "12345678901" is saved as
            // "+86-12345678901".
            final String stateCode = TextUtils.isEmpty(entIDPResult.state_code) ? "+86" : entIDPResult.state_code;
            String account = StringUtils.concat(new String[]{stateCode, "-", mobile});
            LoginUtils.saveLastLoginAccount((Context) this.activity, account);
            ProfileLogger.log("realm", " realm identify success, goto verify. ", new Object[0]);
            // Navigation is posted to the main thread after the account has already been saved.
            MainThreadHandler.getHandler().post(new Runnable() {

                public final void run() {
                    activity.dismissLoadingDialog();
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                        public final Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("intent_key_resouce_provider", "idp");
                            intent.putExtra("intent_key_phone", mobile);
                            intent.putExtra("intent_key_plus_prefix_area_code", stateCode);
                            intent.putExtra("intent_key_navi_mode", source);
                            intent.putExtra("intent_key_login_mode", loginMode);
                            return intent;
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on a worker thread: saves the profile under its uid, then notifies mail, runs
     * post-login initialisation and preloads, in that order.
     */
    private static final class SaveProfileTask implements Runnable {
        final UserProfileExtensionObject userProfile;
        final SignUpWithPwdActivity activity;

        SaveProfileTask(SignUpWithPwdActivity activity, UserProfileExtensionObject userProfile) {
            this.activity = activity;
            this.userProfile = userProfile;
        }

        @Override // java.lang.Runnable
        public final void run() {
            UserEngine.getInstance().saveUserProfile(this.userProfile, this.userProfile.uid);
            MailInterface.getInstance().onLoginSuccess(this.userProfile);
            PostLoginInitializer.getInstance().init();
            PostLoginPreloader.getInstance().preload();
        }
    }

    /**
     * Picks where the user lands, in priority order: a temporary-password change first, then
     * account activation, then home for a complete profile, otherwise profile completion; a login
     * statistic is committed on every path.
     */
    private static final class LandAfterLoginTask implements Runnable {
        final UserProfileExtensionObject userProfile;
        final Statistics statistics;
        final SignUpWithPwdActivity activity;

        LandAfterLoginTask(SignUpWithPwdActivity activity, UserProfileExtensionObject userProfile, Statistics statistics) {
            this.activity = activity;
            this.userProfile = userProfile;
            this.statistics = statistics;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // A null authResult is treated as a normal password login, so landing still proceeds
            // if the first listener has stored nothing.
            if (this.activity.authResult == null || !this.activity.authResult.loginByTmpPwd) {
                // Activation applies only when the Baxia check is enabled and the server marked
                // the account as going from inactive to active.
                if (!(BaxiaEnabledCheck.isEnabled() && this.activity.authResult != null && this.activity.authResult.inActiveToActive)) {
                    if (this.userProfile.isDataComplete) {
                        // Only the first org is checked; when it is authenticated, a conversation
                        // listing is requested before home opens.
                        if (this.userProfile.orgEmployees != null && this.userProfile.orgEmployees.size() > 0 && this.userProfile.orgEmployees.get(0).isOrgAuth) {
                            IMEngine.getIMService(ConversationService.class).listConversations(null, 0, 3);
                            ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. org auth", new Object[0]);
                        }
                        // The home path starts an offline duration sub-statistic; the incomplete
                        // path instead removes the offline statistics and ends the total-time one.
                        this.statistics.startOffLineSubDurationStatistics("login", "to_home_activity");
                        SignUpWithPwdActivity.goToHome(this.activity);
                        ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person complete", new Object[0]);
                    } else {
                        this.statistics.removeOffLineDurationStatistics("login");
                        this.statistics.endDurationStatistics("DD", "login", "totalTime");
                        // With no org, profile completion opens without an org name and as a
                        // non-virtual org.
                        if (this.userProfile.orgEmployees == null || this.userProfile.orgEmployees.size() <= 0) {
                            SignUpWithPwdActivity.goToOrgEntry(this.activity, null, false, this.userProfile.isDataComplete);
                            ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person not complete", new Object[0]);
                        } else {
                            // The first org supplies the name and the virtual flag; a missing org
                            // detail or settings object leaves virtualOrg false, and a null
                            // employee gives an empty name.
                            OrgEmployeeExtensionObject orgEmployeeExtensionObject = this.userProfile.orgEmployees.get(0);
                            boolean virtualOrg = false;
                            if (!(orgEmployeeExtensionObject == null || orgEmployeeExtensionObject.orgDetail == null || orgEmployeeExtensionObject.orgDetail.settingsObject == null)) {
                                virtualOrg = orgEmployeeExtensionObject.orgDetail.settingsObject.virtualOrg;
                            }
                            SignUpWithPwdActivity signUpWithPwdActivity = this.activity;
                            String orgName = "";
                            if (orgEmployeeExtensionObject != null) {
                                orgName = orgEmployeeExtensionObject.orgName;
                            }
                            SignUpWithPwdActivity.goToOrgEntry(signUpWithPwdActivity, orgName, virtualOrg, this.userProfile.isDataComplete);
                            ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person not complete, has org", new Object[0]);
                        }
                    }
                } else {
                    SignUpWithPwdActivity signUpWithPwdActivity2 = this.activity;
                    // Activation receives the server result and the profile.
                    AccountActivator.activate(signUpWithPwdActivity2, signUpWithPwdActivity2.authResult, this.userProfile);
                }
            } else {
                // A temporary password has to be changed right after logging in.
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this.activity).to("https://qr.dingtalk.com/pwd.html", new IntentRewriter() {

                    public final Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("setting_change_pwd", activity.phoneNumber);
                        intent.putExtra("areaCode", activity.areaCode);
                        intent.putExtra("TARGET", activity.getTarget());
                        intent.putExtra("intent_key_verify_source", "appeal");
                        intent.putExtra("intent_key_result_to_edit_profile", true);
                        // authResult is non-null on this branch, because reaching it needs
                        // loginByTmpPwd to be true.
                        intent.putExtra("intent_key_verify_factor_supplement", NumberParser.parse(activity.authResult.factorSupplement, false));
                        return intent;
                    }
                });
            }
            // Committed after every branch, the temporary-password one included.
            AnalyticsTracker.commit("Login", "Login", null);
        }
    }

    /**
     * OK on the forgotten-password dialog: records the click, then opens verification in
     * forgotten-password mode with the current number and area.
     */
    private static final class ForgetPwdClickListener implements DialogInterface.OnClickListener {
        final SignUpWithPwdActivity activity;

        ForgetPwdClickListener(SignUpWithPwdActivity activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            DoraemonUT.uploadClickProps(null, "3times_click", null, "a2o5v.11792263.1.input_pwd_3times");
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this.activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                public final Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("TARGET", "forgetPwd");
                    intent.putExtra("OLDUSER", "OLDUSER");
                    // Uses the field's trimmed text rather than phoneNumber, so it works before
                    // any login attempt has been made.
                    intent.putExtra("phone", activity.phoneInput.getTrimText().toString());
                    intent.putExtra("areaName", activity.areaName);
                    // The area code comes from the field when set, else from the label's text;
                    // onCreate normally sets the field, so the label is only a fallback.
                    if (!TextUtils.isEmpty(activity.areaCode)) {
                        intent.putExtra("areaCode", activity.areaCode);
                    } else if (!(activity.areaCodeView == null || TextUtils.isEmpty(activity.areaCodeView.getText()))) {
                        intent.putExtra("areaCode", activity.areaCodeView.getText());
                    }
                    return intent;
                }
            });
        }
    }

    /**
     * Saves a non-null login config on a new thread; errors and progress are ignored, so a failed
     * request changes nothing.
     */
    private static final class LoginConfigListener implements ApiEventListener {
        final SignUpWithPwdActivity activity;

        LoginConfigListener(SignUpWithPwdActivity activity) {
            this.activity = activity;
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onProgress(Object data, int progress) {
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onException(String code, String message) {
        }

        @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
        public final void onDataReceived(Object data) {
            final LoginConfigModel loginConfig = (LoginConfigModel) data;
            if (loginConfig != null) {
                ActivityUtils.newThread("SignUpWithPwdActivity").start(new Runnable() {

                    public final void run() {
                        LoginConfigStore.getInstance().save(loginConfig);
                    }
                });
            }
        }
    }

    /**
     * Alipay item of the more list: choosing it starts the Alipay confirmation flow for this
     * activity.
     */
    private static final class AlipayLoginClickListener implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
        final SignUpWithPwdActivity activity;

        AlipayLoginClickListener(SignUpWithPwdActivity activity) {
            this.activity = activity;
        }

        @Override // com.alibaba.android.user.login.LoginMoreList.LoginMoreItem.LoginMoreItemClickListener
        public final void onClick() {
            AlipayConfirmHelper.start(this.activity);
        }
    }
}
