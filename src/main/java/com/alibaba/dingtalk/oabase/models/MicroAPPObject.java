package com.alibaba.dingtalk.oabase.models;

public class MicroAPPObject {

    public long appId;

    public Object corpId;

    public String homepage;
}
