package com.alibaba.dingtalk.cspace.idl.model;

public class DpCoFolderCreateResultModel {

    public Object success;

    public Object errorMessage;

    public Object errorCode;

    public Object value;
}
