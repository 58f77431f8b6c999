package com.alibaba.dingtalk.cspace.idl.model.linkshare;

public class CSpaceLinkShareAclResultModel {

    public Object resultCode;

    public Object resultMsg;
}
