/*
 * Lists the hooks a client component receives: config, connection with the client, readiness,
 * stream add and remove, audio record toggling, stats gathered into dimension and measure maps,
 * and teardown in two steps.
 */
package com.alibaba.android.mozisdk.mozi.client;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The life cycle of an MCS client that its components follow.
 */
public interface ComponentLifecycle {
    void applyConfig(JSONObject config);

    void onConnected(McsClientInterface client);

    void onReady();

    void onStreamAdd(MoziRemoteStream stream);

    void onStreamRemove(MoziRemoteStream stream);

    void onEnableAudioRecord(boolean enable);

    void collectStats(Map<String, String> dimensions, Map<String, Double> measures);

    void onDestroy();

    void postDestroy();
}
