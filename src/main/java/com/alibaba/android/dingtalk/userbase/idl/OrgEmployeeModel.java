package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** An org member as the server sends it. */
public class OrgEmployeeModel implements Serializable {
    public Long uid;
    public String orgStaffId;
    public String orgUserName;
    public String orgAvatarMediaId;
}
