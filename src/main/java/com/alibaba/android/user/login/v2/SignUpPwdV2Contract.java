package com.alibaba.android.user.login.v2;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;

/** The password login page: its screen and its presenter. */
public interface SignUpPwdV2Contract {
    interface View {
        void showLoading();

        void dismissLoading();

        void showSendingDialog();

        void dismissSendingDialog();

        void showErrorDialog(String msg);

        /** Three wrong passwords in a row for one number. */
        void showInputThreeDialog();

        void showFaceLoginError(String code, String reason, String faceIdErr);

        /** Opens the password reset page the server named; null when it named none. */
        void handleForgetPwdNavigate(String url);

        void navigateToSignUp(String source);

        void onLoginSuccess();

        void onLoginEnd();

        String getPageName();

        String getPageSpmCnt();

        String getPageTag();

        boolean isDestroyed();
    }

    interface Presenter extends BasePresenter {
        void doLogin(Activity activity, String phone, String areaCode, String password, String trackId);

        void handleForgetPwd(Activity activity, String account);

        void loginByMonkey(Activity activity);

        void loginByFace(Activity activity, String account, String errStr);

        void loginByAlipay(Activity activity);

        void loginByPwd(Activity activity, String account, String password);

        void getVerifyCode(Activity activity, String tempCode);
    }
}
