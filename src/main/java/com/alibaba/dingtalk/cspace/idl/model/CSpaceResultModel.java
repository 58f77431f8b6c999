package com.alibaba.dingtalk.cspace.idl.model;

public class CSpaceResultModel {

    public Object resultCode;

    public Object resultMsg;

    public Object data;
}
