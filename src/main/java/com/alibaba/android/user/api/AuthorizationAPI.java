package com.alibaba.android.user.api;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The sign-in calls of the account server: passwords, verify codes and the OAuth address. */
public interface AuthorizationAPI {
    /** Whether the account (area-number) has a password. */
    void checkHasPwd(String contactId, ApiEventListener<Boolean> listener);

    /** Sends a verify code to the account; the listener gets the code's token. */
    void sendVerifyCode(String contactId, int busType, int codeType, ApiEventListener<String> listener);

    void loginWithPwd(String traceId, String contactId, String password, String loginSource, String tmpCode,
                      ApiEventListener<LoginResultModel> loginResultListener, ApiEventListener<UserProfileExtensionObject> listener);

    void setOAuthUrl(String oAuthUrl);
}
