package com.alibaba.android.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.login.widget.AccountEditText;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import unnamed.ActivityUtils;
import unnamed.AuthorizationApiProvider;
import unnamed.EditProfileNavigator;
import unnamed.LoginRpcClient;
import unnamed.MainThreadHandler3;
import unnamed.R;
import unnamed.ResourceIds4;
import unnamed.StatisticsTracker;

/**
 * Login with the phone number and password. The number comes from the first login page (extras
 * "phone" and "areaCode"); the answer decides where the user goes: home, the profile page, the
 * password page for a temporary password, or a dialog for the server's error.
 */
public class SignUpWithPwdActivity extends UserBaseActivity {

    /** Wrong passwords in a row on this page. */
    static final class PwdErrorCounter {
        int count;
    }

    String loginTraceId;
    String areaCode;
    String areaName;
    String phoneNumber;
    AccountEditText phoneInput;
    TextView areaCodeView;
    EditText pwdInput;
    /** The server's answer to the last login, kept by the login listener. */
    LoginResultModel authResult;
    final PwdErrorCounter pwdErrorCounter = new PwdErrorCounter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_sign_up_with_pwd);
        phoneInput = (AccountEditText) findViewById(R.id.et_pwd_login_phone);
        areaCodeView = (TextView) findViewById(R.id.tv_pwd_login_area_code);
        pwdInput = (EditText) findViewById(R.id.et_pwd_login_password);
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("areaCode");
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = LoginUtils.getDefaultAreaCode();
        }
        areaName = intent.getStringExtra("areaName");
        areaCodeView.setText(areaCode);
        String phone = intent.getStringExtra("phone");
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
        LoginRpcClient.getInstance().getLoginConfig(new SignUpWithPwdActivity$32(this));
    }

    final void login() {
        CharSequence number = phoneInput.getTrimText();
        String password = pwdInput.getText().toString();
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(password)) {
            showErrorMessage(getString(ResourceIds4.StringResources.login_error_wrong_phoneorpwd));
            return;
        }
        if (!ActivityUtils.isNetworkAvailable(this)) {
            showNetworkUnavailable();
            return;
        }
        phoneNumber = number.toString().replace(" ", "");
        loginTraceId = StatisticsTracker.getInstance().genStatisticId("pwd_login");
        StatisticsTracker.getInstance().begin(loginTraceId);
        showLoadingDialog();
        String account = areaCode + "-" + phoneNumber;
        new SignUpWithPwdActivity$21(this, this, account, AuthorizationApiProvider.getInstance(), password).run();
    }

    /** What the server asks the password page to become after a temporary-password login. */
    String getTarget() {
        String target = getIntent().getStringExtra("TARGET");
        return TextUtils.isEmpty(target) ? "login" : target;
    }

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
        if (TextUtils.isEmpty(verifyUrl)) {
            showErrorMessage(null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", verifyUrl);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(this, bundle);
    }

    final void showForgetPwdDialog() {
        if (isFinishing()) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(ResourceIds4.StringResources.dt_login_forget_pwd_tip)
                .setPositiveButton(ResourceIds4.StringResources.sure, new SignUpWithPwdActivity$30(this))
                .setNegativeButton(ResourceIds4.StringResources.cancel, null)
                .show();
    }

    final void showMoreDialog() {
        final LoginMoreList list = new LoginMoreList();
        LoginMoreList.LoginMoreItem alipay = new LoginMoreList.LoginMoreItem();
        alipay.title = getString(ResourceIds4.StringResources.dt_login_alipay);
        alipay.listener = new SignUpWithPwdActivity$36(this);
        list.add(alipay);
        LoginMoreList.LoginMoreItem cancel = new LoginMoreList.LoginMoreItem();
        cancel.title = getString(ResourceIds4.StringResources.cancel);
        list.add(cancel);
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setItems(list.getTitles(), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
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
        if (profile == null) {
            activity.dismissLoadingDialog();
            activity.showErrorMessage(null);
            return;
        }
        ActivityUtils.newThread("SignUpWithPwdActivity").start(new SignUpWithPwdActivity$26(activity, profile));
        MainThreadHandler3.getHandler().post(new SignUpWithPwdActivity$27(activity, profile,
                (Statistics) Doraemon.getArtifact("STATISTICS")));
    }

    /** Opens the home screen as the only screen of the task. */
    public static void goToHome(Activity activity) {
        Intent intent = new Intent(activity, LaunchHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** An incomplete profile is completed first, in the organisation it belongs to. */
    public static void goToOrgEntry(Activity activity, String orgName, boolean virtualOrg, boolean dataComplete) {
        EditProfileNavigator.openEditProfile(activity, true, orgName, virtualOrg, dataComplete);
        activity.finish();
    }

    @Override
    public String getPageName() {
        return "Login_Password";
    }
}
