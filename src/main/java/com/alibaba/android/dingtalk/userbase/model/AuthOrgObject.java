package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** The certified org a profile shows: its ids, name and certification level (0 = none). */
public class AuthOrgObject implements Serializable {
    public long originalOrgId;
    public String corpId;
    public String orgName;
    public int authLevel;
}
