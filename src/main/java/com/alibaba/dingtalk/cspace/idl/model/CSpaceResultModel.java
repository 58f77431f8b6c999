package com.alibaba.dingtalk.cspace.idl.model;

/** The space server's answer to a dentry request: its result code (0 is success) and the data. */
public class CSpaceResultModel {

    public Long resultCode;

    public String resultMsg;

    public CSpaceDataModel data;
}
