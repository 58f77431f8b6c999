package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** A mini app's public info: icon, name, description, provider and feedback app. */
public class MiniAppModel {
    public String miniAppId;
    public String icon;
    public String miniAppName;
    public String desc;
    public String providerOrgName;
    public String providerOrgPage;
    public String feedbackMiniAppId;
    public String feedbackMiniPage;
}
