/*
 * Request for stopLive. It names the live by cid and liveUuid.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Stops a live. */
public class StopLiveReqModel implements Serializable {
    public String cid;
    public String liveUuid;
    public String nickname;
    public Integer unifyLiveType;
    public Integer liveFromType;
}
