/*
 * Turns the server's anchor-relation answer into the module's object by passing its status through
 * AnchorRelationStatusConverter.
 */
package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.open.GetAnchorRelationStatusRspModel;
import java.io.Serializable;
import unnamed.AnchorRelationStatusConverter;

/** The relation to the anchor of a live. */
public class GetAnchorRelationStatusRspObject implements Serializable {
    public AnchorRelationStatusConverter anchorRelationStatus;

    public static GetAnchorRelationStatusRspObject fromIdl(GetAnchorRelationStatusRspModel model) {
        // A null answer gives null rather than an empty object, so callers must check for null.
        if (model == null) {
            return null;
        }
        GetAnchorRelationStatusRspObject object = new GetAnchorRelationStatusRspObject();
        object.anchorRelationStatus = AnchorRelationStatusConverter.convert(model.anchorRelationStatus);
        return object;
    }
}
