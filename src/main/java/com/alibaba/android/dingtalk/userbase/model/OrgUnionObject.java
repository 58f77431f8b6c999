package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** The union (group of organisations) an organisation belongs to. */
public class OrgUnionObject implements Serializable {
    public String unionOrgName;
}
