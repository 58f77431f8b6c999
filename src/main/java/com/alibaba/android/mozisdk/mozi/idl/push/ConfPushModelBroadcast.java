package com.alibaba.android.mozisdk.mozi.idl.push;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfPushModel;

/**
 * Receives conference pushes of a registered topic.
 */
public interface ConfPushModelBroadcast {
    void onPush(MoziConfPushModel pushModel);
}
