package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.LeaveChannelRspModel;
import java.io.Serializable;

/** The answer to leaving a live's link-mic channel, as the live module hands it on. */
public class LeaveChannelRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static LeaveChannelRspObject fromIdl(LeaveChannelRspModel model) {
        if (model == null) {
            return null;
        }
        return new LeaveChannelRspObject();
    }
}
