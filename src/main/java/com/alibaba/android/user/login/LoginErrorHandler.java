package com.alibaba.android.user.login;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;

/**
 * Decides what a login error the server reports with its result leads to. An error without a
 * code cannot be acted on and is dropped; any other goes on to the caller as the next step.
 */
public final class LoginErrorHandler {

    public interface ErrorCallback {
        /** A web page handled the error. */
        void h5Handled(String url, String phoneNumber);

        void onRetry();

        void onCancel(String phoneNumber);

        /** The caller reports the error itself. */
        void onNext();
    }

    public void handleError(LoginResultModel.GenericErrorModel error, ErrorCallback callback) {
        if (error == null || TextUtils.isEmpty(error.errCode) || callback == null) {
            return;
        }
        callback.onNext();
    }
}
