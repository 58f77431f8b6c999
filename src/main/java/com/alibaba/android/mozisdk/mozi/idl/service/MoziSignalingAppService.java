package com.alibaba.android.mozisdk.mozi.idl.service;

import com.alibaba.android.mozisdk.mozi.idl.models.p2p.MoziSendSignalingModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Signalling service of the conference server: relays P2P signalling between the two sides.
 */
public interface MoziSignalingAppService {
    void sendSignaling(MoziSendSignalingModel model, RequestCallback callback);
}
