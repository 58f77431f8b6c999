/*
 * Stores the share server's answer on the engine and copies a positive uid onto the device, then
 * starts the local share. A failed query goes to the engine's failure handler with the code and
 * reason in the text.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.data.FocusDeviceObject;
import com.alibaba.android.projection.idl.model.DevShareInfo;

import unnamed.StringUtils;

/** The share server's answer for a long cast code: its share info, then the local start. */
final class ShareQueryCallback implements ApiEventListener<Object> {
    final ProjectionEngine engine;
    final FocusDeviceObject device;

    ShareQueryCallback(ProjectionEngine engine, FocusDeviceObject device) {
        this.engine = engine;
        this.device = device;
    }

    @Override
    public void onDataReceived(Object data) {
        DevShareInfo info = (DevShareInfo) data;
        // The answer is stored even when it is null, so the engine always holds the latest answer,
        // or none.
        engine.shareInfo = info;
        if (info != null && info.devUid != null && info.devUid > 0) {
            device.deviceUid = info.devUid;
        }
        // The local start runs whatever the answer held; a missing or non-positive uid leaves the
        // device's uid as it was.
        ProjectionEngine.startLocal(engine, device);
    }

    @Override
    public void onException(String code, String reason) {
        engine.handleLocalShareFailure(StringUtils.concat(new String[]{"queryShareInfo exception:code->", code, "reason->", reason}));
    }
}
