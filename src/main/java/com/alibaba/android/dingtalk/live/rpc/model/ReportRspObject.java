package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.ReportRspModel;
import java.io.Serializable;

/** The answer to a live being reported, as the live module hands it on. */
public class ReportRspObject implements Serializable {

    /** Null for a null model; the answer carries no fields that the module reads. */
    public static ReportRspObject fromIdl(ReportRspModel model) {
        if (model == null) {
            return null;
        }
        return new ReportRspObject();
    }
}
