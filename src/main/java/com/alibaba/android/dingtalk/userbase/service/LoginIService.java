package com.alibaba.android.dingtalk.userbase.service;

import com.alibaba.android.dingtalk.userbase.idl.UserListModel;

import unnamed.LoadCallback;

/** The login server's account checks and verify codes, reached through the service registry. */
public interface LoginIService {
    /** Whether the signed-in account has a password. */
    void hasPwd(LoadCallback<Boolean> callback);

    /** Whether the account still has to be set up (no password yet). */
    void needInit(String contactId, LoadCallback<Boolean> callback);

    void sendVerifyCode(String contactId, int busType, int codeType, LoadCallback<String> callback);

    void checkVerifyCode(String contactId, String verifyNum, int scene, LoadCallback<Void> callback);

    /** The accounts the identity card number verifies. */
    void showUsersForVerify(String traceId, String identityCardNo, LoadCallback<UserListModel> callback);
}
