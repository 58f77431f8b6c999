package com.alibaba.dingtalk.cspace.idl.model.linkshare;

/** The answer to a link-share permission request: who may open the folder's link. */
public class CSpaceLinkShareAclResultModel {

    public Long resultCode;

    public String resultMsg;

    /** The link's scope, e.g. "org" or "none". */
    public String linkShareScope;
}
