package com.alibaba.dingtalk.cspace.idl.model;

public class CSpaceMonitorParam {

    public Object scene;

    public Object method;

    public Object success;
}
