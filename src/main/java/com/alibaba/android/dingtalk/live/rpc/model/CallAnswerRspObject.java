package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.CallAnswerRspModel;
import java.io.Serializable;

/** The answer to a link-mic call being answered, as the live module hands it on. */
public class CallAnswerRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static CallAnswerRspObject fromIdl(CallAnswerRspModel model) {
        if (model == null) {
            return null;
        }
        return new CallAnswerRspObject();
    }
}
