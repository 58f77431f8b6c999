package com.alibaba.android.user.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.RouteConstants;

/**
 * Positive button of the forgot-password dialog. It opens the verify screen in forget-password
 * mode with the trimmed phone and area prefilled.
 */
final class SignUpWithPwdActivity$30 implements DialogInterface.OnClickListener {
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$30(SignUpWithPwdActivity signUpWithPwdActivity) {
        this.activity = signUpWithPwdActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DoraemonUT.uploadClickProps(null, "3times_click", null, "a2o5v.11792263.1.input_pwd_3times");
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this.activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {

            public final Intent onIntentRewrite(Intent intent) {
                intent.putExtra("TARGET", "forgetPwd");
                intent.putExtra("OLDUSER", "OLDUSER");
                intent.putExtra("phone", activity.phoneInput.getTrimText().toString());
                intent.putExtra("areaName", activity.areaName);
                // The stored areaCode wins. The text of areaCodeView is used only if it is empty,
                // and the extra is omitted when both are empty.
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
