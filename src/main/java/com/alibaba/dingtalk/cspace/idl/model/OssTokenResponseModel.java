package com.alibaba.dingtalk.cspace.idl.model;

public class OssTokenResponseModel {

    public Object success;

    public Object errorMessage;

    public String errorCode;

    public Object cdnPresignedUrlModel;
}
