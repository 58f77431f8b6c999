package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** An organisation the user may select without being its employee. */
public class OrganizationSelectObject implements Serializable {
    public OrgInfoObject orgInfoObject;
}
