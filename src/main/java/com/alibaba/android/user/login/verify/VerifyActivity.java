/*
 * Runs the SMS verify page. onCreate builds a VerifyContext from the intent extras once: target,
 * phone, area code, full mobile, a random seed and a statistic id. Every later call uses that
 * context. The send button asks AuthorizationApiProvider for a code for the full mobile. The
 * verify button passes the typed code to VerifyPresenter. The IdentifyCallback then either
 * finishes the login through wukongLogin, moves on to ChangePwdActivity with the temporary code,
 * or shows the error through the VerifyView.
 */
package com.alibaba.android.user.login.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.identify.IdentifyCallback;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.android.user.settings.activity.ChangePwdActivity;

import java.util.UUID;

import unnamed.ActivityUtils;
import unnamed.AuthorizationApiProvider;
import unnamed.R;
import unnamed.StatisticsTracker;
import unnamed.VerifyPresenter;

/**
 * The verify page (RouteConstants.VERIFY_URL): sends an SMS code to the number and logs in with
 * the code typed, in the mode the TARGET extra names ("login", "register", "forgetPwd"). A
 * forgotten password continues on the password page with the server's temporary code.
 */
public class VerifyActivity extends UserBaseActivity {

    /**
     * One context per page instance; it travels with every presenter call and to the password
     * page.
     */
    VerifyContract.VerifyContext context;
    VerifyPresenter presenter;
    EditText codeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_verify);
        Intent intent = getIntent();
        context = new VerifyContract.VerifyContext();
        // A missing TARGET extra defaults to "login".
        context.target = intent.getStringExtra("TARGET") == null ? "login" : intent.getStringExtra("TARGET");
        // Spaces are removed from the number, and a missing number becomes "". For example, "138
        // 0000 0000" becomes "13800000000".
        context.phone = intent.getStringExtra("phone") == null ? "" : intent.getStringExtra("phone").replace(" ", "");
        String areaCode = intent.getStringExtra("areaCode");
        context.areaCode = TextUtils.isEmpty(areaCode) ? LoginUtils.getDefaultAreaCode() : areaCode;
        // Combined as area code, dash, number; for example, "86" and "13800000000" give
        // "86-13800000000". The code is sent to this value.
        context.fullMobile = context.areaCode + "-" + context.phone;
        // A fresh random seed is made each time the page is created.
        context.seed = UUID.randomUUID().toString();
        // The statistic id is keyed by "sms_verify" and the target, so each mode is counted apart.
        context.statisticId = StatisticsTracker.getInstance().genStatisticId("sms_verify", context.target);
        // The VerifyView gets no result listener, so errors only show as toasts.
        presenter = new VerifyPresenter(this, new VerifyView(this, null));

        ((TextView) findViewById(R.id.tv_verify_phone)).setText(context.fullMobile);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    void sendCode() {
        // The two zero arguments are passed as they are. A success only shows the "code sent"
        // toast; the returned token is not kept.
        AuthorizationApiProvider.getInstance().sendVerifyCode(context.fullMobile, 0, 0, new ApiEventListener<String>() {
            @Override
            public void onDataReceived(String token) {
                ActivityUtils.showToast(getString(R.string.dt_login_code_sent));
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showErrorToast(code, reason);
            }
        });
    }

    void verify() {
        // A blank code (after trimming) returns without a request or any message.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The statistic span starts before the request so that it covers the verification.
        StatisticsTracker.getInstance().begin(context.statisticId);
        // Session id 0 is passed because this page has no session.
        presenter.verifyBySmsCode(code, 0L, context, new IdentifyCallback() {
            @Override
            public void onSuccess(Activity activity, VerifyContract.Presenter p, LoginResultModel result, VerifyContract.VerifyContext ctx) {
                // A successful verification hands the result and the same context to wukongLogin
                // to finish signing in.
                p.wukongLogin(result, ctx);
            }

            @Override
            public void onNeedAgain(Activity activity, VerifyContract.Presenter p, String tmpCode, LoginResultModel result,
                                    VerifyContract.VerifyContext ctx) {
                // The loading dialog is closed first, because this page is about to finish.
                presenter.view.dismissLoading();
                // The temporary code is kept in the context as well as in the extras, since the
                // context travels along with the intent.
                ctx.tempCode = tmpCode;
                Intent intent = new Intent(activity, ChangePwdActivity.class);
                intent.putExtra("intent_key_page_source", "from_secure_reset_pwd");
                intent.putExtra("tempCode", tmpCode);
                intent.putExtra("TARGET", ctx.target);
                intent.putExtra("setting_change_pwd", ctx.phone);
                intent.putExtra("areaCode", ctx.areaCode);
                // VerifyContext is both Serializable and Parcelable, so the cast picks the
                // Parcelable putExtra overload; without it the call would be ambiguous.
                intent.putExtra("intent_key_verify_context", (android.os.Parcelable) ctx);
                activity.startActivity(intent);
                // Finishing removes the verify page, so going back from the password page skips
                // it.
                activity.finish();
            }

            @Override
            public void onError(Activity activity, VerifyContract.Presenter p, String errorCode, String reason, VerifyContract.VerifyContext ctx) {
                // With no listener on the view, this closes the loading dialog and shows a toast
                // if the activity is still alive.
                presenter.view.showError(errorCode, reason, ctx);
            }
        });
    }

    @Override
    public String getPageName() {
        return "Login_Verify";
    }
}
