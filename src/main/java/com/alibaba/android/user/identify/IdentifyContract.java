package com.alibaba.android.user.identify;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;

/** Proving who the user is before a login: the presenter runs one identify task, the view shows it. */
public interface IdentifyContract {

    interface IdentifyView extends BaseView<BasePresenter> {
        void showLoading();

        void dismissLoading();

        boolean isActive();

        void showError(String errCode, String errInfo);

        void showSuccess(LoginResultModel loginResult);

        /** The server wants a second check with the given codes through the channel. */
        void showNeedIdentifyAgain(String checkOldAuthCode, String tmpAuthCode, String verifyChannel, String url);

        /** The server wants a second check on the web page at url. */
        void showNeedIdentifyAgain(String url);
    }

    interface IdentifyPresenter extends BasePresenter {
        void identify();

        void identifyByQrCode();

        void identifyByFace();

        void identifyByAlipay();

        void identifyByEmail();

        void identifyBySms();

        void identifyByPhoneAuth();

        void identifyByOIDC();

        void identifyByDt();

        void identifyByCertifyV2();

        void identifyByOauthCode();
    }
}
