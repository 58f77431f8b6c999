/*
 * Runs the password login screen. onCreate fills the area code and number from the intent extras,
 * builds a LoginPresenter around this activity, and wires the login and forgot-password buttons to
 * it. It then calls loginByMonkey right away. After that the presenter drives the screen through
 * the View methods below: dialogs for loading, sending and errors, the password reset page, and
 * the login page. Forgot-password flows, whether from the link or from the three-failures dialog,
 * all pass through forgetPwd, which builds the account from the inputs as they are at that moment.
 */
package com.alibaba.android.user.login.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.android.user.login.widget.AccountEditText;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.LoginNavigator;
import unnamed.LoginPresenter;
import unnamed.R;
import unnamed.ResourceIds4;
import unnamed.StatisticsTracker;

/**
 * The password login page (opened by its login_pwd_global page link): the number
 * and password go to the LoginPresenter, which logs in and tells this page what to show.
 */
public class SignUpWithPwdV2Activity extends UserBaseActivity implements SignUpPwdV2Contract.View {

    /**
     * These fields are set in onCreate; the click handlers read them only when clicked, so they
     * always see the current input.
     */
    SignUpPwdV2Contract.Presenter presenter;
    AccountEditText phoneInput;
    TextView areaCodeView;
    EditText pwdInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_sign_up_with_pwd);
        phoneInput = (AccountEditText) findViewById(R.id.et_pwd_login_phone);
        areaCodeView = (TextView) findViewById(R.id.tv_pwd_login_area_code);
        pwdInput = (EditText) findViewById(R.id.et_pwd_login_password);
        String areaCode = getIntent().getStringExtra("areaCode");
        // Without an areaCode extra, or with an empty one, LoginUtils' default area code is shown.
        areaCodeView.setText(TextUtils.isEmpty(areaCode) ? LoginUtils.getDefaultAreaCode() : areaCode);
        String phone = getIntent().getStringExtra("phone");
        // The number is filled in only when one was passed; otherwise the field keeps its empty
        // state.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        presenter = new LoginPresenter(this);
        findViewById(R.id.btn_pwd_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and the password is sent as typed. Each click makes a new
                // "pwd_login" statistic id, so every attempt is tracked on its own.
                presenter.doLogin(SignUpWithPwdV2Activity.this, phoneInput.getTrimText().toString(),
                        areaCodeView.getText().toString(), pwdInput.getText().toString(),
                        StatisticsTracker.getInstance().genStatisticId("pwd_login"));
            }
        });
        findViewById(R.id.tv_pwd_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });
        // This runs after the views and the presenter exist, because the presenter may call back
        // into this page.
        presenter.loginByMonkey(this);
    }

    final void forgetPwd() {
        // Joins the shown area code and the trimmed number with a dash; for example, "86" and
        // "13800000000" give "86-13800000000".
        presenter.handleForgetPwd(this, areaCodeView.getText() + "-" + phoneInput.getTrimText());
    }

    @Override
    public void showLoading() {
        // Loading and sending share the same loading dialog, so either dismiss call hides
        // whichever one is showing.
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showSendingDialog() {
        showLoadingDialog();
    }

    @Override
    public void dismissSendingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showErrorDialog(String msg) {
        // A dialog needs a live window, so nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // An empty message falls back to the generic server_down text.
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(TextUtils.isEmpty(msg) ? getString(ResourceIds4.StringResources.server_down) : msg)
                .setPositiveButton(ResourceIds4.StringResources.sure, null)
                .show();
    }

    /** After three wrong passwords for one number, the user is offered the password reset. */
    @Override
    public void showInputThreeDialog() {
        if (isFinishing()) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(this)
                .setMessage(ResourceIds4.StringResources.dt_login_forget_pwd_tip)
                .setPositiveButton(ResourceIds4.StringResources.sure, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Agreeing runs the same reset flow as the forgot-password link, using
                        // whatever the inputs hold now.
                        forgetPwd();
                    }
                })
                .setNegativeButton(ResourceIds4.StringResources.cancel, null)
                .show();
    }

    @Override
    public void showFaceLoginError(String code, String reason, String faceIdErr) {
        // Only the reason reaches the user, through the ordinary error dialog; an empty reason
        // shows the generic text.
        showErrorDialog(reason);
    }

    @Override
    public void handleForgetPwdNavigate(String url) {
        // With no URL there is nowhere to go, so the generic error dialog is shown instead.
        if (TextUtils.isEmpty(url)) {
            showErrorDialog(null);
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this).to(url);
    }

    @Override
    public void navigateToSignUp(String source) {
        Bundle params = new Bundle();
        // The source goes to the login page as a "source" string in the bundle.
        params.putString("source", source);
        LoginNavigator.openLoginPage(this, params);
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginEnd() {
    }

    @Override
    public String getPageName() {
        return "Login_Password";
    }

    @Override
    public String getPageSpmCnt() {
        // The SPM page value is the same as the page name.
        return getPageName();
    }

    /** What the server asks the password page to become after a temporary-password login. */
    @Override
    public String getPageTag() {
        // Without a TARGET extra, or with an empty one, the page acts as "login".
        String target = getIntent().getStringExtra("TARGET");
        return TextUtils.isEmpty(target) ? "login" : target;
    }
}
