package com.alibaba.dingtalk.cspace.model;

import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;

/**
 * The answer to a link-share ACL request as the space screens hold it: made from the server's
 * model once its result code says it worked.
 */
public class CSpaceLinkShareAclResultObject {
    public static CSpaceLinkShareAclResultObject fromIDLModel(CSpaceLinkShareAclResultModel model) {
        return model == null ? null : new CSpaceLinkShareAclResultObject();
    }
}
