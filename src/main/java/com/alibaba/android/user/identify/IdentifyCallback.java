package com.alibaba.android.user.identify;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.user.login.verify.VerifyContract;

/** How a verification on the verify page ended, told to the page that asked for it. */
public interface IdentifyCallback {
    void onSuccess(Activity activity, VerifyContract.Presenter presenter, LoginResultModel result, VerifyContract.VerifyContext context);

    /** The server wants another round with the temporary code. */
    void onNeedAgain(Activity activity, VerifyContract.Presenter presenter, String tmpCode, LoginResultModel result, VerifyContract.VerifyContext context);

    void onError(Activity activity, VerifyContract.Presenter presenter, String errorCode, String reason, VerifyContract.VerifyContext context);
}
