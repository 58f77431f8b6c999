/*
 * Carries out the verify page's View calls on a given Activity. The loading dialog is used only
 * when the activity is a DingtalkBaseActivity, and errors become toasts. showNext decides where a
 * finished login goes: to ChangePwdActivity when a password must be set, else home or the org
 * entry depending on whether the profile is complete. The optional listener hears every success
 * and every failure, keyed by the context's statisticId, even when the activity is gone.
 */
package com.alibaba.android.user.login.verify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.user.login.SignUpWithPwdActivity;
import com.alibaba.android.user.settings.activity.ChangePwdActivity;

import unnamed.ActivityUtils;

/**
 * The verify page's view half: loading and errors on its activity, and where a finished login
 * goes: the password page when one must be set, else home (or the profile page when the profile
 * is incomplete). The listener hears each verification's outcome by its statistic id.
 */
public class VerifyView implements VerifyContract.View {

    /**
     * The source is the statisticId of the verification's context, or null when there is no
     * context.
     */
    public interface OnVerifyResultListener {
        void onVerifySuccess(String source);

        void onVerifyFailed(String source, String code, String msg);
    }

    private final Activity activity;
    private final OnVerifyResultListener listener;
    /**
     * Set through setPresenter.
     */
    VerifyContract.Presenter presenter;

    public VerifyView(Activity activity, OnVerifyResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setPresenter(VerifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Other activity types get no loading dialog, and a dead activity gets none either.
        if (activity instanceof DingtalkBaseActivity && isActive()) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismissing is done without the alive check; only the activity type is checked.
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public boolean isActive() {
        return ActivityUtils.isActivityAlive(activity);
    }

    @Override
    public void showError(String code, String message) {
        // Loading closes even on a dead page; the toast needs a live one.
        dismissLoading();
        if (isActive()) {
            ActivityUtils.showErrorToast(code, message);
        }
    }

    @Override
    public void showError(String code, String message, VerifyContract.VerifyContext context) {
        // The listener is told before the alive check, so it learns of a failure even after the
        // page has died.
        if (listener != null) {
            listener.onVerifyFailed(context == null ? null : context.statisticId, code, message);
        }
        showError(code, message);
    }

    @Override
    public void showNext(LoginResultModel result, UserProfileExtensionObject profile, VerifyContract.VerifyContext context) {
        // Either flag forces the password page. For example, a null context with
        // result.loginByTmpPwd true leads to ChangePwdActivity with TARGET "empty_pwd".
        boolean needSetPass = (context != null && context.needSetPass) || (result != null && result.loginByTmpPwd);
        dismissLoading();
        if (listener != null) {
            // Like failures, a success reaches the listener whether or not the activity is still
            // alive.
            listener.onVerifySuccess(context == null ? null : context.statisticId);
        }
        if (!isActive()) {
            return;
        }
        if (needSetPass) {
            Intent intent = new Intent(activity, ChangePwdActivity.class);
            // The context's target is passed on; "empty_pwd" is used when there is none.
            intent.putExtra("TARGET", context == null || TextUtils.isEmpty(context.target) ? "empty_pwd" : context.target);
            intent.putExtra("intent_key_result_to_edit_profile", true);
            activity.startActivity(intent);
            // The verify page is closed, so going back does not return to it.
            activity.finish();
        } else if (profile == null || profile.isDataComplete) {
            SignUpWithPwdActivity.goToHome(activity);
        } else {
            SignUpWithPwdActivity.goToOrgEntry(activity, null, false, false);
        }
    }

    @Override
    public void showNext(UserProfileExtensionObject profile, VerifyContract.VerifyContext context) {
        // With no result, loginByTmpPwd cannot apply.
        showNext(null, profile, context);
    }
}
