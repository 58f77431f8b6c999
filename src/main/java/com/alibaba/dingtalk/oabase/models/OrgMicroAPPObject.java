package com.alibaba.dingtalk.oabase.models;

public class OrgMicroAPPObject {

    public String orgName;

    public long orgId;

    /** The org's own title and icon for the work tab; null for the defaults. */
    public String tabTitle;

    public String tabIconMediaId;
}
