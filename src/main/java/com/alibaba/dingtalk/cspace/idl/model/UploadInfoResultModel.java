package com.alibaba.dingtalk.cspace.idl.model;

public class UploadInfoResultModel {

    public Object success;

    public Object errorMessage;

    public String errorCode;
}
