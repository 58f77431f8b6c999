package com.alibaba.android.dingtalkbase.mvp.core;

/**
 * What a presenter may ask of its screen.
 */
public interface BaseAppView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    /** Whether the screen is still there to be updated. */
    boolean isActive();

    void showToast(int resId);

    void showToast(String message);

    /** The activity the screen is shown in. */
    android.app.Activity getActivity();
}
