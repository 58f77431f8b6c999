package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * One side of a P2P call as the signalling server sends it.
 */
public class MoziSignalingPeerInfoModel implements java.io.Serializable {
    public String userId;
    public String userDomain;
    public String nick;
    public String deviceId;
    public String ua;
}
