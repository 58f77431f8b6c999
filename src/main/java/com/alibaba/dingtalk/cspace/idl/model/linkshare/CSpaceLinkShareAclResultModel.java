package com.alibaba.dingtalk.cspace.idl.model.linkshare;

// SKELETON
public class CSpaceLinkShareAclResultModel {

    public Object resultCode;

    public Object resultMsg;
}
