/*
 * Groups the two interfaces of the Alipay settings screen. The View is what the presenter drives:
 * the bio-payment row, the unbind result, loading and errors. The Presenter exposes the screen's
 * three actions. The private constructor keeps the holder from being instantiated.
 */
package com.alibaba.android.dingtalk.wallet.setting;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;

/** The Alipay settings page and its presenter. */
public final class AlipaySettingContract {

    private AlipaySettingContract() {
    }

    public interface View extends BaseView<BasePresenter> {
        void refreshBioPaymentItem(boolean visible, String title);

        void onUnBind();

        void showLoading();

        void dismissLoading();

        void showError(String code, String message);

        boolean isActive();

        Activity getActivity();
    }

    public interface Presenter extends BasePresenter {
        void queryVerifyIdentityInfo();

        void navToBioPaymentSettings();

        void unbindAlipay();
    }
}
