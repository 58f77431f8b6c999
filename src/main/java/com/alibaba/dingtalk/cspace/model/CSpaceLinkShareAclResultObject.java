package com.alibaba.dingtalk.cspace.model;

import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;

public class CSpaceLinkShareAclResultObject {

    public static Object fromIDLModel(CSpaceLinkShareAclResultModel p0) {
        return null;
    }
}
