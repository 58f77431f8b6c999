/*
 * Copies a stop-live request, field by field, into the IDL model sent to the live server; no field
 * is converted or given a default.
 */
package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.StopLiveReqModel;
import java.io.Serializable;

/** Stops the live liveUuid of conversation cid; nickname is the anchor's. */
public class StopLiveReqObject implements Serializable {
    public String cid;
    public String liveUuid;
    public String nickname;
    public Integer unifyLiveType;
    public Integer liveFromType;

    /**
     * Returns null for a null object; the two Integer type fields are copied as they are, so a
     * null type stays null in the request rather than becoming 0.
     */
    public static StopLiveReqModel toIdl(StopLiveReqObject object) {
        if (object == null) {
            return null;
        }
        StopLiveReqModel model = new StopLiveReqModel();
        model.cid = object.cid;
        model.liveUuid = object.liveUuid;
        model.nickname = object.nickname;
        model.unifyLiveType = object.unifyLiveType;
        model.liveFromType = object.liveFromType;
        return model;
    }
}
