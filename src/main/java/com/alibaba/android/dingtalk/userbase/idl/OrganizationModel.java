package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** An organisation as the server sends and takes it; alertMsg is what the server asks to show after a change. */
public class OrganizationModel implements Serializable {
    public Long orgId;
    public String alertMsg;
}
