package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** Whether the account has set up its security (protection questions, trusted devices). */
public class UserSecurityConfigModel implements Serializable {
    public Boolean hasSecurityConfig;
}
