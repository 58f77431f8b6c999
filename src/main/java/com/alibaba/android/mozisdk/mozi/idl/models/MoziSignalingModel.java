/*
 * Serializable P2P signalling message: routing and call identity, sequence and status codes, both
 * peers, and a free-form string map. MoziSendSignalingModel wraps it for relay.
 */
package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.Map;

/**
 * A P2P signalling message as the signalling server sends it.
 */
public class MoziSignalingModel implements java.io.Serializable {
    public String type;
    public String method;
    public String callId;
    public String callType;
    public String bizType;
    public String route;
    public Integer cseq;
    public Integer statusCode;
    public String statusMsg;
    public Integer reasonCode;
    public MoziSignalingPeerInfoModel from;
    public MoziSignalingPeerInfoModel to;
    public Map<String, String> optionalFields;
}
