package com.alibaba.android.user.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.model.EntIDPResult;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.ActivityUtils;
import unnamed.MainThreadHandler3;
import unnamed.ProfileLogger;
import unnamed.RouteConstants;
import unnamed.StringUtils3;

/**
 * Listener for the identity-provider lookup made before login. On success it saves the account and
 * opens the verify screen with the returned mobile.
 */
final class SignUpWithPwdActivity$23 implements ApiEventListener {
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$23(SignUpWithPwdActivity signUpWithPwdActivity) {
        this.activity = signUpWithPwdActivity;
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onProgress(Object obj, int i) {
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onException(String code, String message) {
        // The dialog is left alone while finishing. A non-empty message is toasted as is;
        // otherwise showErrorToast is given the code.
        if (!this.activity.isFinishing()) {
            this.activity.dismissLoadingDialog();
        }
        if (!TextUtils.isEmpty(message)) {
            ActivityUtils.showToast(message);
        } else {
            ActivityUtils.showErrorToast(code, message);
        }
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onDataReceived(Object obj) {
        final String source;
        final String loginMode;
        EntIDPResult entIDPResult = (EntIDPResult) obj;
        // A null result, an empty mobile or an empty access code stops here with error toast 408,
        // and no navigation happens.
        if (entIDPResult == null || TextUtils.isEmpty(entIDPResult.mobile) || TextUtils.isEmpty(entIDPResult.realmAccessCode)) {
            ProfileLogger.log("realm", " identifyProviderBeforeLogin failed, mobile or accessCode empty.", new Object[0]);
            if (!this.activity.isFinishing()) {
                this.activity.dismissLoadingDialog();
            }
            ActivityUtils.showErrorToast("408", (String) null);
            return;
        }
        // A null or empty realm list falls back to code login instead of realm login.
        if (entIDPResult.entRealmModelsResult == null || entIDPResult.entRealmModelsResult.entRealmModels == null || entIDPResult.entRealmModelsResult.entRealmModels.size() == 0) {
            ProfileLogger.log("realm", " identifyBeforeLogin realm list empty, downgrade", new Object[0]);
            source = "source_login_by_code";
            loginMode = "login";
        } else {
            source = "source_login_realm";
            loginMode = "login_realm";
        }
        final String mobile = entIDPResult.mobile;
        final String stateCode = TextUtils.isEmpty(entIDPResult.state_code) ? "+86" : entIDPResult.state_code;
        // With an empty state code the prefix is "+86", so mobile "1234" is saved as "+86-1234".
        String account = StringUtils3.concat(new String[]{stateCode, "-", mobile});
        LoginUtils.saveLastLoginAccount((Context) this.activity, account);
        ProfileLogger.log("realm", " realm identify success, goto verify. ", new Object[0]);
        // Closing the dialog and navigating are posted to the main-thread handler.
        MainThreadHandler3.getHandler().post(new Runnable() {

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
