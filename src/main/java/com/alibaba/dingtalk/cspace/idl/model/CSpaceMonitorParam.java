package com.alibaba.dingtalk.cspace.idl.model;

// SKELETON
public class CSpaceMonitorParam {

    public Object scene;

    public Object method;

    public Object success;
}
