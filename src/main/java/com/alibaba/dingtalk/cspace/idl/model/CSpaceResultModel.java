package com.alibaba.dingtalk.cspace.idl.model;

// SKELETON
public class CSpaceResultModel {

    public Object resultCode;

    public Object resultMsg;

    public Object data;
}
