package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.JoinChannelRspModel;
import java.io.Serializable;

/** The answer to joining a live's link-mic channel, as the live module hands it on. */
public class JoinChannelRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static JoinChannelRspObject fromIdl(JoinChannelRspModel model) {
        if (model == null) {
            return null;
        }
        return new JoinChannelRspObject();
    }
}
