/*
 * Sends the engine's session id to a device as a type 8 SocketRequest carrying a
 * FocusProjectionInfoModel, and logs the reply.
 */
package com.alibaba.android.projection.manager;

import android.text.TextUtils;

import com.alibaba.android.projection.data.FocusDeviceObject;
import com.alibaba.android.projection.idl.model.FocusProjectionInfoModel;

import unnamed.SocketRequest;
import unnamed.StringUtils;

final class SetSessionIdRunnable implements Runnable {
    final ProjectionEngine engine;
    final FocusDeviceObject device;

    SetSessionIdRunnable(ProjectionEngine engine, FocusDeviceObject device) {
        this.engine = engine;
        this.device = device;
    }

    @Override
    public final void run() {
        // Skips the request entirely when no session id is set yet.
        if (!TextUtils.isEmpty(engine.sessionId)) {
            String result = (String) ProjectionEngine.requestDevice(engine,
                    device, new SocketRequest(8,
                            new FocusProjectionInfoModel(engine.sessionId))
            );
            // A null reply is logged as the text null, so the log line is always written once the
            // request was made.
            ProjectionEngine.logMessage("ProjectionEngine",
                    StringUtils.concat(new String[]{
                            "setSessionId result ", result == null ? "null" : result
                    })
            );
        }
    }
}
