package com.alibaba.android.user.model;

import java.io.Serializable;

/** An organisation's invitation: the link and code others join with. */
public class OrgInviteObject implements Serializable {
    public long orgId;
    public String orgName;
    public String inviteUrl;
    public String inviteCode;
}
