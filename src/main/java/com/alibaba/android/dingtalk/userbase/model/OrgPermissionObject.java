package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** What the signed-in user may do in an organisation's member list. */
public class OrgPermissionObject implements Serializable {
    public boolean canManager;
}
