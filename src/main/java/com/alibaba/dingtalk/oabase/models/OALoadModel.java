package com.alibaba.dingtalk.oabase.models;

// SKELETON
public class OALoadModel {

    public int oaType;

    public Object orgId;
}
