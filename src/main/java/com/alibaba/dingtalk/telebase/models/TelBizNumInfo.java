package com.alibaba.dingtalk.telebase.models;

// SKELETON
public class TelBizNumInfo {

    public Object mBeValid;
}
