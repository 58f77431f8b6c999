package com.alibaba.dingtalk.oabase.models;

public class OrgMicroAPPObject {

    public String orgName;
}
