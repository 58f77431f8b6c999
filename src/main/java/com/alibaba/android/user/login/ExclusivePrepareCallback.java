/*
 * Receives the result of the exclusive-mode Prepare login step started from
 * NewUserLoginActivity.onClick and moves it to the main thread. A failure is first logged with its
 * error code and reason. Both outcomes then post a task that is given this callback, so the task
 * can reach its activity and trimmed phone.
 */
package com.alibaba.android.user.login;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;

import unnamed.MainThreadHandler;
import unnamed.ProfileLogger;
import unnamed.StringUtils;

final class ExclusivePrepareCallback implements ApiCallback {
    final NewUserLoginActivity activity;
    final String phone;

    ExclusivePrepareCallback(NewUserLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onException(String errorCode, String reason) {
        ProfileLogger.log(NewUserLoginActivity.TAG, StringUtils.concat(new String[]{"exclusive EpLoginNode ", errorCode, reason}), new Object[0]);
        MainThreadHandler.getInstance().post(new ExclusivePrepareFailureTask(this, reason));
    }

    @Override
    public final void onSuccess(Object data) {
        MainThreadHandler.getInstance().post(new ExclusivePrepareSuccessTask(this));
    }
}
