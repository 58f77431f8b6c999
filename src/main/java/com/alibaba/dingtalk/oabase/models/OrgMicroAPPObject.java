package com.alibaba.dingtalk.oabase.models;

// SKELETON
public class OrgMicroAPPObject {

    public Object orgName;
}
