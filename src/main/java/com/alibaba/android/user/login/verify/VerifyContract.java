/*
 * Declares the second step of a login: a View that shows loading and errors and moves on after
 * success, a Presenter with one entry point per verification route, and the VerifyContext they
 * share. The context holds the phone, target, seed, temporary code and flags. It crosses between
 * pages as a Parcelable that is written as one serialized object.
 */
package com.alibaba.android.user.login.verify;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.InitProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.IdentifyCallback;

import java.io.Serializable;

/** The second-step verification of a login: its page, its presenter and what they share. */
public interface VerifyContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void dismissLoading();

        boolean isActive();

        void showError(String code, String message);

        /**
         * This overload also hands the context's statisticId to any listener, so the failure can
         * be matched to its attempt.
         */
        void showError(String code, String message, VerifyContext context);

        /** The login is done: go on with the signed-in profile. */
        void showNext(LoginResultModel result, UserProfileExtensionObject profile, VerifyContext context);

        /**
         * The same as showNext without a login result, so only the context decides whether a
         * password must be set.
         */
        void showNext(UserProfileExtensionObject profile, VerifyContext context);
    }

    interface Presenter extends BasePresenter {
        /**
         * Answers through IdentifyCallback: onSuccess, onNeedAgain with a temporary code, or
         * onError, each with the context.
         */
        void verifyBySmsCode(String smsToken, long sessionId, VerifyContext context, IdentifyCallback callback);

        /**
         * The V2 routes report the login result through an ApiEventListener, not an
         * IdentifyCallback.
         */
        void verifyByTmpCodeV2(String seed, String tmpCode, long sessionId, InitProfileModel initProfileModel, VerifyContext context,
                               ApiEventListener<LoginResultModel> listener);

        void verifyByUpstreamSmsV2(String upToken, String upCode, String seed, String loginType, long sessionId, VerifyContext context,
                                   boolean needBackCallBack, ApiEventListener<LoginResultModel> listener);

        void verifyByUpstreamSms(String token, String seed, VerifyContext context, boolean needBackCallBack);

        void getDeviceInfo();

        void verifyByEmailCodeV2(String accountId, String token, long sessionId, VerifyContext context);

        void signInByEmailCode(String accountId, String token, String seed, int sessionId, VerifyContext context);

        void cancelUserProfileByEmail(String emailCode);

        void changeLoginEmail(String accountId, String token);

        /**
         * Finishes signing in with a verified login result.
         */
        void wukongLogin(LoginResultModel loginResultModel, VerifyContext context);

        void verifyByAlipayConfirm(String token, String code, String seed, VerifyContext context);
    }

    /** What the verify page needs to know about the login it continues. */
    class VerifyContext implements Serializable, Parcelable {
        /** "login", "register", "forgetPwd" ... */
        public String target;
        /** Ties the page's broadcasts to this verification. */
        public String seed;
        public String phone;
        public String areaCode;
        /** "areaCode-phone", the account the server knows. */
        public String fullMobile;
        /**
         * Set when the server returns a temporary code and another step is needed.
         */
        public String tempCode;
        public String statisticId;
        /**
         * When true, showNext opens the password-setting page instead of going home.
         */
        public boolean needSetPass;
        public boolean isDeviceSecurity;
        public boolean isFromSecureResetPwd;
        public InitProfileModel initProfileModel;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole object is written as a single Serializable, so every field value,
            // initProfileModel included, must be serializable or writing fails.
            dest.writeSerializable(this);
        }

        public static final Creator<VerifyContext> CREATOR = new Creator<VerifyContext>() {
            @Override
            public VerifyContext createFromParcel(Parcel source) {
                // Reads back the single serialized object that writeToParcel wrote, as a new
                // instance.
                return (VerifyContext) source.readSerializable();
            }

            @Override
            public VerifyContext[] newArray(int size) {
                return new VerifyContext[size];
            }
        };
    }
}
