package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.CancelApplyWheatRspModel;
import java.io.Serializable;

/** The answer to a viewer withdrawing the request to join on the mic, as the live module hands it on. */
public class CancelApplyWheatRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static CancelApplyWheatRspObject fromIdl(CancelApplyWheatRspModel model) {
        if (model == null) {
            return null;
        }
        return new CancelApplyWheatRspObject();
    }
}
