package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class UserProfileSettingsObject implements Serializable {
    /** The user lets everyone see the org on the profile. */
    public boolean showOrgToAll;
}
