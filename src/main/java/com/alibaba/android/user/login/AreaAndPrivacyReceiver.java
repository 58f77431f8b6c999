/*
 * Receives the two local broadcasts that NewUserLoginActivity.onCreate registers it for. An area
 * selection updates the shown area code, and a privacy agreement starts phone authentication for
 * the stored number. Nothing happens once the activity is no longer alive, or when the intent is
 * null. The receiver reads and writes the activity's package-visible fields directly, so it shares
 * areaCodeView, areaView, areaCode and phone with it.
 */
package com.alibaba.android.user.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityUtils;
import unnamed.ProfileLogger;
import unnamed.ResourceIds4;
import unnamed.StringUtils;

final class AreaAndPrivacyReceiver extends BroadcastReceiver {
    final NewUserLoginActivity activity;

    AreaAndPrivacyReceiver(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ActivityUtils.isAlive(activity) && intent != null) {
            if ("com.workapp.select.area".equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                // The code extra is shown with a "+" prefix, so "86" displays as "+86". Only the
                // view changes here; the areaCode field is updated from the view when checkPhone
                // runs.
                activity.areaCodeView.setText("+".concat(String.valueOf(code)));
                // Keeps the accessibility description in step with the new code: the select-area
                // title followed by the code text.
                activity.areaView.setContentDescription(StringUtils.concat(new String[]{activity.getString(ResourceIds4.StringResources.login_title_select_area),
                        activity.areaCodeView.getText().toString()}));
                return;
            }
            if ("internal_action_privacy_agreement".equals(intent.getAction())) {
                ProfileLogger.trace(activity, "privacy_broadcast_agreement");
                ProfileLogger.info(StringUtils.concat(new String[]{NewUserLoginActivity.TAG, " action_privacy_agreement"}), new Object[0]);
                String from = intent.getStringExtra("from");
                // A broadcast with any other "from" value is ignored, so consent given on another
                // screen does not start a login here.
                if (!NewUserLoginActivity.TAG.equals(from)) {
                    ProfileLogger.info(StringUtils.concat(new String[]{NewUserLoginActivity.TAG, " not from here"}), new Object[0]);
                    return;
                }
                // Uses the stored fields, giving for example "+86-13800138000", the same key
                // format queryMobileStatus2 builds.
                String phone = StringUtils.concat(new String[]{activity.areaCode, "-", activity.phone});
                if (LoginUtils.canStartLogin(activity, phone)) {
                    // isClickAllowed is given NewUserLoginActivity.getLastClickTime(), which
                    // returns 0. When it refuses, only a log line is written.
                    if (!LoginUtils.isClickAllowed(NewUserLoginActivity.getLastClickTime())) {
                        ProfileLogger.info(StringUtils.concat(new String[]{NewUserLoginActivity.TAG, " called in one second"}), new Object[0]);
                        return;
                    }
                    ProfileLogger.trace(activity, "privacy_start_login");
                    ProfileLogger.info(StringUtils.concat(new String[]{NewUserLoginActivity.TAG, " start login"}), new Object[0]);
                    NewUserLoginActivity.startPhoneAuth(activity, phone);
                }
            }
        }
    }
}
