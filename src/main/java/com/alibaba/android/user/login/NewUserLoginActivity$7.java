package com.alibaba.android.user.login;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.ActivityUtils;
import unnamed.AnalyticsTracker;
import unnamed.LoginConfig;
import unnamed.ProfileLogger;
import unnamed.ResourceIds4;
import unnamed.StringUtils3;

final class NewUserLoginActivity$7 implements ApiEventListener {
    final NewUserLoginActivity this$0;
    final String val$phone;

    NewUserLoginActivity$7(NewUserLoginActivity activity, String phone) {
        this$0 = activity;
        val$phone = phone;
    }

    /**
     * Next is reset first on every path. Only a result of 1 leads to the unregistered dialog. A
     * null result takes the same path as any other value: the privacy dialog when confirmation is
     * required, otherwise password login.
     */
    @Override
    public final void onDataReceived(Object data) {
        Integer result = (Integer) data;
        this$0.resetNextButton();
        if (result == null) {
            ProfileLogger.log(NewUserLoginActivity.TAG, StringUtils3.concat(new String[]{"queryMobileStatus fail! result is null"}), new Object[0]);
            if (LoginConfig.needPrivacyConfirm()) {
                NewUserLoginActivity.showRegisterPrivacyDialog(this$0);
                return;
            }
            NewUserLoginActivity.gotoPasswordLogin(this$0);
            return;
        }
        if (result.intValue() != 1) {
            if (LoginConfig.needPrivacyConfirm()) {
                NewUserLoginActivity.showRegisterPrivacyDialog(this$0);
                return;
            }
            NewUserLoginActivity.gotoPasswordLogin(this$0);
            return;
        }
        // This event label matches the source set on the SMS task in startPhoneAuth.
        AnalyticsTracker.track("Login", "Register", "new_user_phone_status_unregister");
        LoginUtils.showUnregisteredDialog(this$0, new NewUserLoginActivity$7$1(this));
    }

    /**
     * Errors show a toast with the server reason, falling back to server_down when empty. No
     * dialog or navigation follows.
     */
    @Override
    public final void onException(String errorCode, String reason) {
        ProfileLogger.log(NewUserLoginActivity.TAG,
                StringUtils3.concat(new String[]{"queryMobileStatus fail! errorCode = ", errorCode, ",errorMsg = ", reason}), new Object[0]);
        this$0.resetNextButton();
        ActivityUtils.showToast(TextUtils.isEmpty(reason) ? this$0.getResources().getString(ResourceIds4.StringResources.server_down) : reason);
    }

    @Override
    public final void onProgress(Object data, int progress) {
    }
}
