/*
 * Runs the blocking device-info query, fills in the device's nick only when none is set, and logs
 * the nick, or "null" when there is no answer.
 */
package com.alibaba.android.projection.manager;

import android.text.TextUtils;

import com.alibaba.android.projection.data.FocusDeviceObject;
import com.alibaba.android.projection.idl.model.DeviceInfoModel;

/** Asks the projector, off the main thread, who it is: its nick names it in later notices. */
final class ProjectionInfoTask implements Runnable {
    final ProjectionEngine engine;
    final FocusDeviceObject device;

    ProjectionInfoTask(ProjectionEngine engine, FocusDeviceObject device) {
        this.engine = engine;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceInfoModel info = ProjectionEngine.queryDeviceInfo(engine, device);
        // A nick that is already set is never overwritten, and a null answer or a null device
        // changes nothing.
        if (info != null && device != null && TextUtils.isEmpty(device.deviceNick)) {
            device.deviceNick = info.nick;
        }
        ProjectionEngine.logMessage("ProjectionEngine", "projection info " + (info == null ? "null" : info.nick));
    }
}
