package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A user profile as the server sends it. */
public class UserProfileModel implements Serializable {
    public Long uid;
    public String nick;
    public String avatarMediaId;
    /** The user has filled in the profile (name and so on). */
    public Boolean isDataComplete;
}
