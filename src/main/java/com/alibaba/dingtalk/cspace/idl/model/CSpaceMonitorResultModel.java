package com.alibaba.dingtalk.cspace.idl.model;

/** The answer to a monitor report. */
public class CSpaceMonitorResultModel {
    public Boolean success;
    public String errorMessage;
    public String errorCode;
}
