package com.alibaba.android.mozisdk.mozi.idl.models.p2p;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziSignalingModel;

/**
 * Request to relay a P2P signalling message to its peer.
 */
public class MoziSendSignalingModel implements java.io.Serializable {
    public MoziSignalingModel signaling;
}
