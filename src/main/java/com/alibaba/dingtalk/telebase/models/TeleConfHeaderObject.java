package com.alibaba.dingtalk.telebase.models;

// SKELETON
public class TeleConfHeaderObject {

    public Object mCid;
}
