/*
 * Builds the share-info query from the device held by its callback and sends it; that same
 * callback receives the answer.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.projection.idl.model.QueryShareInfoParam;

import java.util.ArrayList;

import unnamed.ShareInfoApi;

/** Asks the share server, off the main thread, for the projector's uid to start p2p with. */
final class P2pStartTask implements Runnable {
    final ProjectionEngine engine;
    final P2pQueryCallback callback;

    P2pStartTask(ProjectionEngine engine, P2pQueryCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void run() {
        QueryShareInfoParam param = new QueryShareInfoParam();
        param.shareCode = callback.device.deviceCastCode;
        param.ssid = ProjectionEngine.getSsid();
        param.supportEngines = new ArrayList<>();
        param.supportEngines.add(2);
        // Asks for the uid explicitly, because P2pQueryCallback fails the start unless it gets a
        // positive one.
        param.forceGetDeviceUid = true;
        ShareInfoApi.queryShareInfo(param, callback);
    }
}
