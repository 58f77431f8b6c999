package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.ApplyForWheatRspModel;
import java.io.Serializable;

/** The answer to a viewer's request to join the anchor on the mic, as the live module hands it on. */
public class ApplyForWheatRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static ApplyForWheatRspObject fromIdl(ApplyForWheatRspModel model) {
        if (model == null) {
            return null;
        }
        return new ApplyForWheatRspObject();
    }
}
