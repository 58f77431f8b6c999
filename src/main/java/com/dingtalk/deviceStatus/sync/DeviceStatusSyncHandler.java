/*
 * Receives device-status sync data under function id 84000 through a single shared instance. Each
 * batch is acknowledged first, then logged, and a non-empty list is handed to whichever listener
 * is set at that moment. Empty or null batches stop after logging.
 */
package com.dingtalk.deviceStatus.sync;

import android.util.Log;

import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;
import com.dingtalk.deviceStatus.models.ObservableDevice;

import java.util.List;

import unnamed.AckUtils;
import unnamed.CollectionUtils;
import unnamed.ImLogger;
import unnamed.ImUtils;

public final class DeviceStatusSyncHandler extends SyncParaDataHandler<ObservableDevice> {

    private static final String TAG = "device.status";
    private static final int FUNCTION_ID = 84000;
    private static final String TAG_PC_SYNC = "pc_sync";

    /**
     * Public and mutable; callers set or replace it, and null means received data is only logged.
     */
    public DeviceStatusReceived receivedListener;

    public interface DeviceStatusReceived {
        void handlerReceived(List<ObservableDevice> observableDevices);
    }

    private DeviceStatusSyncHandler() {
        super(TAG, FUNCTION_ID, ObservableDevice.class);
    }

    public static DeviceStatusSyncHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void onReceived(List<ObservableDevice> list, SyncAck syncAck) {
        // Acknowledged before the empty check, so empty batches are acknowledged too.
        AckUtils.acknowledge(syncAck);
        if (CollectionUtils.isEmpty(list)) {
            if (ImUtils.isDebugOrGray()) {
                Log.e(TAG_PC_SYNC, "onReceived: list = " + list);
            }
            ImLogger.d(TAG_PC_SYNC, "DeviceStatusSyncHandler list isNullOrEmpty");
            return;
        }
        if (ImUtils.isDebugOrGray()) {
            Log.e(TAG_PC_SYNC, "onReceived: size = " + list.size());
        }

        ImLogger.d(TAG_PC_SYNC, "DeviceStatusSyncHandler size = " + list.size());
        // Read once into a local, so a listener cleared between the null check and the call cannot
        // cause a NullPointerException.
        DeviceStatusReceived listener = receivedListener;
        if (listener != null) {
            listener.handlerReceived(list);
        }
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static final class InstanceHolder {
        public static final DeviceStatusSyncHandler INSTANCE = new DeviceStatusSyncHandler();

        private InstanceHolder() {
        }
    }


}
