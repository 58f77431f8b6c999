package com.alibaba.android.user.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityUtils;
import unnamed.ProfileLogger;
import unnamed.ResourceIds4;
import unnamed.StringUtils3;

final class NewUserLoginActivity$4 extends BroadcastReceiver {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$4(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * Broadcasts are ignored once the activity is no longer alive or when the intent is null.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ActivityUtils.isAlive(this$0) && intent != null) {
            if ("com.workapp.select.area".equals(intent.getAction())) {
                // The code is shown with a "+" prefix, so "86" becomes "+86". Only the view and
                // its description change, not areaCode.
                String code = intent.getStringExtra("code");
                this$0.areaCodeView.setText("+".concat(String.valueOf(code)));
                this$0.areaView.setContentDescription(StringUtils3.concat(new String[]{this$0.getString(ResourceIds4.StringResources.login_title_select_area),
                        this$0.areaCodeView.getText().toString()}));
                return;
            }
            if ("internal_action_privacy_agreement".equals(intent.getAction())) {
                ProfileLogger.trace(this$0, "privacy_broadcast_agreement");
                ProfileLogger.info(StringUtils3.concat(new String[]{NewUserLoginActivity.TAG, " action_privacy_agreement"}), new Object[0]);
                String from = intent.getStringExtra("from");
                // Agreement broadcasts tagged by other pages are ignored. Only those carrying this
                // activity's TAG go on.
                if (!NewUserLoginActivity.TAG.equals(from)) {
                    ProfileLogger.info(StringUtils3.concat(new String[]{NewUserLoginActivity.TAG, " not from here"}), new Object[0]);
                    return;
                }
                // Built the same way as the status query key, for example "+86-13800138000".
                String phone = StringUtils3.concat(new String[]{this$0.areaCode, "-", this$0.phone});
                if (LoginUtils.canStartLogin(this$0, phone)) {
                    if (!LoginUtils.isClickAllowed(NewUserLoginActivity.getLastClickTime())) {
                        ProfileLogger.info(StringUtils3.concat(new String[]{NewUserLoginActivity.TAG, " called in one second"}), new Object[0]);
                        return;
                    }
                    ProfileLogger.trace(this$0, "privacy_start_login");
                    ProfileLogger.info(StringUtils3.concat(new String[]{NewUserLoginActivity.TAG, " start login"}), new Object[0]);
                    NewUserLoginActivity.startPhoneAuth(this$0, phone);
                }
            }
        }
    }
}
