/*
 * Turns the live server's stop-live answer into the module's object, with a missing duration read
 * as zero.
 */
package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.StopLiveRspModel;
import java.io.Serializable;

/** The stopped live and how long it ran (ms). */
public class StopLiveRspObject implements Serializable {
    public String liveUuid;
    public long duration;

    public static StopLiveRspObject fromIdl(StopLiveRspModel model) {
        if (model == null) {
            return null;
        }
        StopLiveRspObject object = new StopLiveRspObject();
        object.liveUuid = model.liveUuid;
        // The check keeps a null Long from throwing on unboxing; liveUuid, by contrast, passes
        // through and may stay null.
        object.duration = model.duration == null ? 0L : model.duration;
        return object;
    }
}
