/*
 * Answers the p2p share-info query that P2pStartTask sends. Both outcomes are posted to the main
 * thread before the device or engine is touched, because the query is made off the main thread.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.data.FocusDeviceObject;
import com.alibaba.android.projection.idl.model.DevShareInfo;

import unnamed.MainThreadHandler;

/** Starts p2p with the uid the share server names; no uid fails the start. */
final class P2pQueryCallback implements ApiEventListener<Object> {
    final ProjectionEngine engine;
    final FocusDeviceObject device;

    P2pQueryCallback(ProjectionEngine engine, FocusDeviceObject device) {
        this.engine = engine;
        this.device = device;
    }

    @Override
    public void onDataReceived(Object data) {
        final DevShareInfo info = (DevShareInfo) data;
        MainThreadHandler.getHandler().post(() -> {
            // A null answer, a null uid or a uid of 0 or less all count as no uid; for example,
            // devUid 0 reports "p2p device uid empty".
            if (info != null && info.devUid != null && info.devUid > 0) {
                // The uid is stored on the device before p2p starts, so the device carries the uid
                // that was used.
                device.deviceUid = info.devUid;
                ProjectionEngine.startP2p(engine, info.devUid);
            } else {
                engine.reportLocalShareFailure("p2p device uid empty");
            }
        });
    }

    @Override
    public void onException(final String code, final String reason) {
        // The code and reason are joined with a comma into the failure text.
        MainThreadHandler.getHandler().post(() -> engine.reportLocalShareFailure("p2p query exception:" + code + "," + reason));
    }
}
