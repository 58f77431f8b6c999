/*
 * Opens the account module's login pages: each method builds an explicit intent for its page, adds
 * task flags where needed, and starts it from the caller's context.
 */
package com.alibaba.android.user.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.user.login.NewUserLoginActivity;
import com.alibaba.android.user.login.SignUpWithPwdActivity;

/** The account module's pages: the first login page, and login with a password. */
public class AccountInterfaceImpl extends AccountInterface {

    @Override
    public void navToLogin(Activity activity, boolean clearTask) {
        navigateToLogin(activity, clearTask);
    }

    @Override
    public void navigateToLogin(Context context, boolean clearTask) {
        Intent intent = new Intent(context, NewUserLoginActivity.class);
        // A context that is not an Activity has no task to join, so it always gets NEW_TASK;
        // CLEAR_TASK is added only when asked, e.g. an Application context with clearTask false
        // gets NEW_TASK alone.
        if (clearTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        }
        context.startActivity(intent);
    }

    /** Password login, with the number and area code the bundle carries. */
    @Override
    public void startLogin(Activity activity, Bundle bundle, boolean clearTask) {
        Intent intent = new Intent(activity, SignUpWithPwdActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (clearTask) {
            // CLEAR_TASK works only together with NEW_TASK, so both are set to drop the current
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
