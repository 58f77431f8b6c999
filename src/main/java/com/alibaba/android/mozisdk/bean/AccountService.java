package com.alibaba.android.mozisdk.bean;

/**
 * The signed-in user, as the app tells the conference engine.
 */
public interface AccountService {
    String getUid();

    String getNick();

    String getAvatarMediaId();
}
