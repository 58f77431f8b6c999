package com.alibaba.android.user.login.change.model;

import java.io.Serializable;

/**
 * An account this device has signed in with: who it is, how to sign it in again (its IM tokens),
 * and the group of accounts it is switched among.
 */
public class LoginRecordObject implements Serializable {
    public long openId;
    public String nick;
    public String mediaId;
    public String mobile;
    public String stateCode;
    public String mail;
    public String accessToken;
    public String refreshToken;
    public String domain;
    public String groupId;
    public String exclusiveCorpId;
    public String exclusiveLoginId;
    public long lastLoginTime;
}
