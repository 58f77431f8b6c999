package com.alibaba.android.user.login;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.ActivityUtils;
import unnamed.LoginConfigModel;
import unnamed.LoginConfigStore;

/**
 * Stores the fetched login config. Errors and progress are ignored, so a failed fetch leaves
 * nothing saved.
 */
final class SignUpWithPwdActivity$32 implements ApiEventListener {
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$32(SignUpWithPwdActivity signUpWithPwdActivity) {
        this.activity = signUpWithPwdActivity;
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onProgress(Object obj, int i) {
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onException(String code, String message) {
    }

    @Override // com.alibaba.android.dingtalkbase.rpc.ApiEventListener
    public final void onDataReceived(Object obj) {
        final LoginConfigModel loginConfig = (LoginConfigModel) obj;
        // A null result is skipped. Saving runs on a new thread named after the activity, off the
        // callback thread.
        if (loginConfig != null) {
            ActivityUtils.newThread("SignUpWithPwdActivity").start(new Runnable() {

                public final void run() {
                    LoginConfigStore.getInstance().save(loginConfig);
                }
            });
        }
    }
}
