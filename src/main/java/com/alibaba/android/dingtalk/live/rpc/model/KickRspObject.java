package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.KickRspModel;
import java.io.Serializable;

/** The answer to a member being removed from the link-mic channel, as the live module hands it on. */
public class KickRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static KickRspObject fromIdl(KickRspModel model) {
        if (model == null) {
            return null;
        }
        return new KickRspObject();
    }
}
