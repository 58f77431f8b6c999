package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.CancelCallRspModel;
import java.io.Serializable;

/** The answer to a link-mic call being cancelled, as the live module hands it on. */
public class CancelCallRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static CancelCallRspObject fromIdl(CancelCallRspModel model) {
        if (model == null) {
            return null;
        }
        return new CancelCallRspObject();
    }
}
