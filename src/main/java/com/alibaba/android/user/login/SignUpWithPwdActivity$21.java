package com.alibaba.android.user.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.login.extensionpoint.EpLoginNode;
import com.alibaba.android.dingtalk.openapi.login.model.AccountObject;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.api.AuthorizationAPI;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppKeyProvider;
import unnamed.LoginExtensionManager;
import unnamed.MainThreadHandler3;
import unnamed.PageTracker;
import unnamed.DataMasker;
import unnamed.ProfileLogger;
import unnamed.ResourceIds4;
import unnamed.RouteConstants;
import unnamed.StatisticsTracker;
import unnamed.StringUtils3;

/**
 * Runs one password login with the phone, password, context and API it was given. Nothing is
 * re-read from the input fields at call time.
 */
final class SignUpWithPwdActivity$21 implements Runnable {
    final String phone;
    final SignUpWithPwdActivity activity;
    final Context context;
    final AuthorizationAPI authorizationAPI;
    final String password;

    SignUpWithPwdActivity$21(SignUpWithPwdActivity signUpWithPwdActivity, Context context, String phone, AuthorizationAPI authorizationAPI, String password) {
        this.activity = signUpWithPwdActivity;
        this.context = context;
        this.phone = phone;
        this.authorizationAPI = authorizationAPI;
        this.password = password;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The login flag is read once, before either path is chosen. The direct call and the
        // deferred call after the prepare node then pass the same value to getLoginExtra.
        final boolean loginFlag = LoginUtils.isLoginFlagSet(this.context);
        // First listener handed to loginWithPwd. It keeps the server's login result on the activity,
        // ignores progress, and toasts code plus message in debug or gray running mode. newCallback
        // also receives the activity.
        final ApiEventListener apiEventListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onDataReceived(Object obj) {
                activity.authResult = (LoginResultModel) obj;
            }

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onException(String code, String message) {
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                    ActivityUtils.showToast(code + message);
                }
            }

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onProgress(Object obj, int i) {
            }
        }, ApiEventListener.class, this.activity);
        // Second listener handles the outcome. Success records statistics and hands the profile to
        // onLoginSuccess. Failure maps the code to a message, a dialog or another screen.
        final ApiEventListener apiEventListener2 = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onDataReceived(Object obj) {
                // The cast expects the result here to be a UserProfileExtensionObject; any other
                // type throws ClassCastException.
                UserProfileExtensionObject userProfileExtensionObject = (UserProfileExtensionObject) obj;
                StatisticsTracker.getInstance().commitSuccess(activity.loginTraceId);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("country_id", activity.areaCode);
                // The phone is masked before upload, so this event carries the masked number, not
                // the raw one.
                hashMap.put("phone", DataMasker.mask(activity.phoneNumber));
                DoraemonUT.uploadClickPropsWithSpmD(null, "LoginSucc", hashMap, "LoginSucc");
                SignUpWithPwdActivity.onLoginSuccess(activity, userProfileExtensionObject);
            }

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onProgress(Object obj, int i) {
                // Only progress value 302 closes the loading dialog, and only while the activity
                // is not finishing.
                if (i == 302 && !activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
            }

            @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
            public final void onException(String code, final String message) {
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                    ActivityUtils.showToast(code + message);
                }
                // Failure statistics, the log line, the fault event and closing the loading dialog
                // happen for every code, before any branch. Dialogs opened below therefore never
                // sit on top of the loading dialog.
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
                // Each comparison puts the constant first, so a null code matches no branch and
                // ends in the final else without throwing.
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
                    // This code commits the trace as a success, then shows a confirm dialog. The
                    // dialog uses the device-security tip when the server message is empty.
                    StatisticsTracker.getInstance().commitSuccess(activity.loginTraceId);
                    new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                                // The phone extra is removed, so the verify screen opens without a
                                // prefilled number on this route.
                                public final Intent onIntentRewrite(Intent intent) {
                                    intent.removeExtra("phone");
                                    return intent;
                                }
                            });
                        }
                    }).setMessage(TextUtils.isEmpty(message) ? activity.getResources().getString(ResourceIds4.StringResources.login_device_security_tip) : message).show();
                } else if ("11044".equals(code)) {
                    // For this code the server message is not shown. It becomes the navigation
                    // target when the user confirms; the dialog text is a fixed resource.
                    ProfileLogger.logClick(activity, "login_contact_confirm_popup_click");
                    new DDAppCompatAlertDialog.Builder(activity).setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ProfileLogger.logClick(activity, "login_contact_confirm_ok_click");
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(message);
                        }
                    }).setNegativeButton(ResourceIds4.StringResources.cancel, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ProfileLogger.logClick(activity, "login_contact_confirm_cancel_click");
                        }
                    }).setMessage(ResourceIds4.StringResources.login_verify_contact_need_verify).show();
                } else if ("11066".equals(code)) {
                    final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                    builder.setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

                                public final Intent onIntentRewrite(Intent intent) {
                                    // The phone comes from the input field when the button is
                                    // pressed, not from the captured phone field.
                                    intent.putExtra("phone", activity.phoneInput.getText().toString());
                                    intent.putExtra("areaString", activity.areaName);
                                    intent.putExtra("areaCode", activity.areaCode);
                                    intent.putExtra("source_page", "login_password");
                                    // The server message is forwarded to the verify screen under
                                    // pendingdingTaskString.
                                    intent.putExtra("pendingdingTaskString", message);
                                    intent.addFlags(603979776);
                                    return intent;
                                }
                            });
                            // The builder's dialog is dismissed explicitly after navigation
                            // starts.
                            builder.getDialog().dismiss();
                        }
                    }).setNegativeButton(ResourceIds4.StringResources.cancel, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setMessage(ResourceIds4.StringResources.dt_login_verify_faceid).show();
                } else if ("11011".equals(code)) {
                    // Not-registered case: record the failure and page event, then offer
                    // registration with the typed phone prefilled.
                    StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "402");
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put("country_id", activity.areaCode);
                    hashMap2.put("phone", DataMasker.mask(activity.phoneNumber));
                    PageTracker.commitEvent(activity.getPageName(), activity.getPageSpmCnt(), "notRegister", hashMap2);
                    final DDAppCompatAlertDialog.Builder builder2 = new DDAppCompatAlertDialog.Builder(activity);
                    builder2.setPositiveButton(ResourceIds4.StringResources.dt_register_now, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int i) {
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

                        public final void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setMessage(message).show();
                } else if ("11067".equals(code)) {
                    activity.handleErrorMessage(message);
                } else if ("11100".equals(code)) {
                    // Only the statistic is recorded for this code. No message is shown, and the
                    // loading dialog was already closed above.
                    StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "11100");
                } else if (RealmInterface.getInstance().isGuideShown() && "402043".equals(code)) {
                    ProfileLogger.logEvent("exclusive", "update", "version lower than server request, start upgrade");
                    ExclusiveInterface.getInstance().upgrade(message);
                } else if ("11024".equals(code)) {
                    // The counter lives on the activity, so it accumulates across attempts. This
                    // class only increments it.
                    StatisticsTracker.getInstance().commitUserFailed(activity.loginTraceId, "401");
                    // After three wrong passwords, offer the forgotten-password flow instead of another error.
                    activity.pwdErrorCounter.count++;
                    if (activity.pwdErrorCounter.count >= 3) {
                        activity.showForgetPwdDialog();
                    } else {
                        activity.showErrorMessage(message);
                    }
                } else {
                    // Any other code is recorded as it arrived, and the server message is shown
                    // unchanged, even if empty.
                    StatisticsTracker.getInstance().commitFailed(activity.loginTraceId, code);
                    activity.showErrorMessage(message);
                }
            }
        }, ApiEventListener.class, this.activity);
        // In exclusive mode the login call is deferred until the prepare node succeeds. Otherwise
        // it is issued directly below.
        if (ExclusiveInterface.getInstance().isExclusive()) {
            // The prepare node receives the phone as a Mobile-type account, unaltered.
            EpLoginNode.LoginParams loginParams = new EpLoginNode.LoginParams();
            loginParams.account = new AccountObject();
            loginParams.account.value = this.phone;
            loginParams.account.type = AccountObject.Type.Mobile;
            // Exclusive deployments run the prepare node first and log in once it has succeeded.
            LoginExtensionManager.getInstance().runLogin(EpLoginNode.NodeType.Prepare, new ApiCallback() {

                @Override // com.alibaba.android.dingtalk.extension.api.ApiCallback
                public final void onSuccess(Object obj) {
                    // The login call is posted to the main-thread handler instead of running on
                    // the callback's thread.
                    MainThreadHandler3.getHandler().post(new Runnable() {

                        public final void run() {
                            // Same arguments as the direct call below, including the loginFlag
                            // read at the start of run.
                            authorizationAPI.loginWithPwd(activity.loginTraceId, phone, password, AppKeyProvider.getAppKey(), LoginUtils.getLoginExtra(context, loginFlag), apiEventListener, apiEventListener2);
                        }
                    });
                }

                @Override // com.alibaba.android.dingtalk.extension.api.ApiCallback
                public final void onException(String code, String message) {
                    ProfileLogger.log("SignUpWithPwdActivity", StringUtils3.concat(new String[]{"exclusive EpLoginNode ", code, message}), new Object[0]);
                    // If preparation fails, login is never issued. The loading dialog is closed
                    // unless the activity is finishing, and the generic auth-failed text is shown.
                    MainThreadHandler3.getHandler().post(new Runnable() {

                        public final void run() {
                            if (!activity.isFinishing()) {
                                activity.dismissLoadingDialog();
                            }
                            activity.showErrorMessage(activity.getResources().getString(ResourceIds4.StringResources.sns_auth_failed));
                        }
                    });
                }
            });
            // Returning here keeps the direct call below from also running, so login is issued
            // exactly once.
            return;
        }
        this.authorizationAPI.loginWithPwd(this.activity.loginTraceId, this.phone, this.password, AppKeyProvider.getAppKey(), LoginUtils.getLoginExtra(this.context, loginFlag), apiEventListener, apiEventListener2);
    }
}
