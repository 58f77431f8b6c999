/*
 * Gathers the account server's sign-in operations behind one interface. Every method but isLogin,
 * logout and setOAuthUrl returns nothing and reports through an ApiEventListener typed by its
 * answer, such as Boolean, String or UserProfileExtensionObject. Several operations come as
 * overloads that differ in their arguments and in whether a second listener receives a
 * LoginResultModel.
 */
package com.alibaba.android.user.api;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.SecureModel;
import com.alibaba.android.dingtalk.userbase.idl.UserListModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/** The sign-in calls of the account server: passwords, verify codes and the OAuth address. */
public interface AuthorizationAPI {
    /** Whether the signed-in account still needs a password set. */
    void checkHasPwd(ApiEventListener<Boolean> listener);

    /** Whether the account (area-number) has a password. */
    void checkHasPwd(String contactId, ApiEventListener<Boolean> listener);

    /** Sends a verify code to the account; the listener gets the code's token. */
    void sendVerifyCode(String contactId, int busType, int codeType, ApiEventListener<String> listener);

    /**
     * Deprecated; unlike sendVerifyCode it takes the mobile number and country code as separate
     * arguments, plus the isOverCheckActivity flag and overCheckUrl.
     */
    @Deprecated
    void internalSendVerifyCodeWithBaxia(String mobile, int type, int countryCode, ApiEventListener<String> listener,
                                         boolean isOverCheckActivity, String overCheckUrl);

    void loginWithPwd(String traceId, String contactId, String password, String loginSource, String tmpCode,
                      ApiEventListener<UserProfileExtensionObject> listener);

    /**
     * Like the overload above, with loginResultListener as a second listener for the
     * LoginResultModel answer.
     */
    void loginWithPwd(String traceId, String contactId, String password, String loginSource, String tmpCode,
                      ApiEventListener<LoginResultModel> loginResultListener, ApiEventListener<UserProfileExtensionObject> listener);

    void checkVerifyCode(String contactId, String verifyNum, int scene, ApiEventListener<Void> listener);

    void getVerifyContactList(String traceId, String identityCardNo, ApiEventListener<UserListModel> listener);

    /**
     * Answers at once, with no listener.
     */
    boolean isLogin();

    void loginByContactList(String contactId, String uid, String identityCardNo, String loginSource, List<String> uidList,
                            String sende, ApiEventListener<UserProfileExtensionObject> listener);

    void logout();

    void reportLoss(String uid, String identityCardNo, SecureModel secureModel, ApiEventListener<String> listener);

    /**
     * The three login overloads take different argument sets in different orders; only the third
     * also hands a LoginResultModel to loginResultListener.
     */
    void login(String traceId, String mobile, String country, String userName, String password, String contactSource,
               String verifyCode, boolean isNeedUps, ApiEventListener<UserProfileExtensionObject> apiCallback);

    void login(String traceId, String mobile, String longitude, String verifyCode, String userId, String contactSource,
               String location, boolean isNeedUps, String loginSource, ApiEventListener<UserProfileExtensionObject> callback);

    void login(String traceId, String mobile, String smsToken, String userId, String longitude, String location, String tmpCode,
               boolean isNeedUps, String loginSource, ApiEventListener<UserProfileExtensionObject> callback,
               ApiEventListener<LoginResultModel> loginResultListener);

    /**
     * Takes a temporary token with its type and expire value; the listener gets a
     * UserProfileExtensionObject.
     */
    void tempToken(String uid, String tempToken, String tokenType, long expire, String tokens,
                   ApiEventListener<UserProfileExtensionObject> listener);

    void setOAuthUrl(String oAuthUrl);
}
