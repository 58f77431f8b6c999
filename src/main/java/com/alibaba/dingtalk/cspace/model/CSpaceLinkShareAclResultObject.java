package com.alibaba.dingtalk.cspace.model;

import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;

/**
 * The answer to a link-share ACL request as the space screens hold it: made from the server's
 * model once its result code says it worked.
 */
public class CSpaceLinkShareAclResultObject {
    /** Who may open the folder's link, e.g. "org" or "none". */
    public String linkShareScope;

    public static CSpaceLinkShareAclResultObject fromIDLModel(CSpaceLinkShareAclResultModel model) {
        if (model == null) {
            return null;
        }
        CSpaceLinkShareAclResultObject object = new CSpaceLinkShareAclResultObject();
        object.linkShareScope = model.linkShareScope;
        return object;
    }
}
