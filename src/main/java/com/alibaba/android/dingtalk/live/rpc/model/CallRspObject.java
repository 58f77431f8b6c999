package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.CallRspModel;
import java.io.Serializable;

/** The answer to a link-mic call placed to a user, as the live module hands it on. */
public class CallRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static CallRspObject fromIdl(CallRspModel model) {
        if (model == null) {
            return null;
        }
        return new CallRspObject();
    }
}
