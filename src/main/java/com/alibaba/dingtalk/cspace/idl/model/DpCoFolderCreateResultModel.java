package com.alibaba.dingtalk.cspace.idl.model;

// SKELETON
public class DpCoFolderCreateResultModel {

    public Object success;

    public Object errorMessage;

    public Object errorCode;

    public Object value;
}
