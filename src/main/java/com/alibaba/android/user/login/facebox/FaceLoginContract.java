/*
 * Declares face login as two interfaces. The Presenter reads the device's meta info, requests a
 * face id, asks the server for a verify result (either by mobile or by a zimId), and logs in with
 * a checked face. It also reads and stores the face-login setting as a FaceIdObject. The View
 * offers the same verify and face-id calls together with loading, errors, page navigation and the
 * setting. Every asynchronous result arrives through an ApiEventListener.
 */
package com.alibaba.android.user.login.facebox;

import com.alibaba.android.dingtalk.userbase.model.FaceIdObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Face login: the face check (verify), the face-login setting, and the login with a checked face. */
public interface FaceLoginContract {
    interface View extends BaseView {
        /**
         * The two getVerifyResult overloads differ only in what names the check: a mobile number
         * here, a zimId in the next one.
         */
        void getVerifyResult(String mobile, int action, ApiEventListener<String> listener);

        void getVerifyResult(int action, String zimId, ApiEventListener<String> listener);

        void getFaceId(ApiEventListener<FaceIdObject> listener);

        /**
         * The listener gets the signed-in profile once the face login on the shown account
         * succeeds.
         */
        void showFaceLoginVerify(String mobile, String account, ApiEventListener<UserProfileExtensionObject> listener);

        void showLoading();

        void dismissLoading();

        void showError(String code, String msg);

        boolean isActive();

        /**
         * The four nav methods open the one-time setting page, the setting page, or the result
         * page, the last with or without a given title and message.
         */
        void nav2OnceSettingPage();

        void nav2SettingPage();

        void nav2ResultPage();

        void nav2ResultPage(String title, String msg);

        void showPasswordWrongDialog();

        void saveStatus2CloudSetting(FaceIdObject status);

        FaceIdObject getStatusFromCloudSetting();
    }

    interface Presenter extends BasePresenter {
        String getMetaInfos();

        void getVerifyResult(String mobile, int action, ApiEventListener<String> listener);

        void getVerifyResult(int action, String zimId, ApiEventListener<String> listener);

        void getFaceId(ApiEventListener<FaceIdObject> listener);

        /**
         * Takes the zimId and protectedData from a finished face check, with the app key and
         * account, and reports the profile through the listener.
         */
        void getLoginResult(String zimId, String protectedData, String appKey, String account,
                            ApiEventListener<UserProfileExtensionObject> listener);

        FaceIdObject getStatusFromCloudSetting();

        void saveStatus2CloudSetting(FaceIdObject status);
    }
}
