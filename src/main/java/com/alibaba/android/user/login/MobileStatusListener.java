/*
 * Handles the answer to the mobile-status query from NewUserLoginActivity.queryMobileStatus2,
 * where phone holds the joined area-code-and-number key. Both the data path and the exception path
 * restore the next button first. Only a result of 1 leads to the unregistered dialog. A null
 * result or any other value goes to password login, behind the register privacy dialog when
 * LoginConfig requires consent.
 */
package com.alibaba.android.user.login;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.ActivityUtils;
import unnamed.AnalyticsTracker;
import unnamed.LoginConfig;
import unnamed.ProfileLogger;
import unnamed.ResourceIds4;
import unnamed.StringUtils;

final class MobileStatusListener implements ApiEventListener {
    final NewUserLoginActivity activity;
    final String phone;

    MobileStatusListener(NewUserLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onDataReceived(Object data) {
        // The data must be an Integer; any other type fails this cast before the button is reset.
        Integer result = (Integer) data;
        activity.resetNextButton();
        if (result == null) {
            ProfileLogger.log(NewUserLoginActivity.TAG, StringUtils.concat(new String[]{"queryMobileStatus fail! result is null"}), new Object[0]);
            if (LoginConfig.needPrivacyConfirm()) {
                NewUserLoginActivity.showRegisterPrivacyDialog(activity);
                return;
            }
            NewUserLoginActivity.gotoPasswordLogin(activity);
            return;
        }
        // For example 0 or 2 land here and are treated exactly like a null result.
        if (result.intValue() != 1) {
            if (LoginConfig.needPrivacyConfirm()) {
                NewUserLoginActivity.showRegisterPrivacyDialog(activity);
                return;
            }
            NewUserLoginActivity.gotoPasswordLogin(activity);
            return;
        }
        AnalyticsTracker.track("Login", "Register", "new_user_phone_status_unregister");
        // The dialog's confirm listener is given this object, so it has both the activity and the
        // joined key.
        LoginUtils.showUnregisteredDialog(activity, new UnregisteredConfirmListener(this));
    }

    @Override
    public final void onException(String errorCode, String reason) {
        ProfileLogger.log(NewUserLoginActivity.TAG,
                StringUtils.concat(new String[]{"queryMobileStatus fail! errorCode = ", errorCode, ",errorMsg = ", reason}), new Object[0]);
        activity.resetNextButton();
        // An empty or null reason falls back to the generic server-down string.
        ActivityUtils.showToast(TextUtils.isEmpty(reason) ? activity.getResources().getString(ResourceIds4.StringResources.server_down) : reason);
    }

    @Override
    public final void onProgress(Object data, int progress) {
    }
}
