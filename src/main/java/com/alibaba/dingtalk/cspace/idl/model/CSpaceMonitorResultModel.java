package com.alibaba.dingtalk.cspace.idl.model;

public class CSpaceMonitorResultModel {

    public Object success;

    public Object errorMessage;

    public String errorCode;
}
