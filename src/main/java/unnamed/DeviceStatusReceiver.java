/*
 * Applies device-status pushes from the sync handler to the wrapper's cache. Each pushed batch is
 * reposted onto the wrapper's handler, where cache reads and listener calls then happen. For each
 * pushed device whose key is already cached, the status list is rebuilt and that key's listeners
 * are told; a push never adds an entry.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.dingtalk.deviceStatus.IDeviceStatusInfo;
import com.dingtalk.deviceStatus.models.DeviceStatus;
import com.dingtalk.deviceStatus.models.ObservableDevice;
import com.dingtalk.deviceStatus.sync.DeviceStatusSyncHandler;

import java.util.ArrayList;
import java.util.List;

final class DeviceStatusReceiver implements DeviceStatusSyncHandler.DeviceStatusReceived {
    final UserDeviceStatusWrapper wrapper;

    DeviceStatusReceiver(UserDeviceStatusWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void handlerReceived(final List<ObservableDevice> list) {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "handlerReceived: ");

        wrapper.handler.post(new Runnable() {
            @Override
            public final void run() {
                final UserDeviceStatusWrapper wrapper = DeviceStatusReceiver.this.wrapper;
                boolean updated = false;

                for (ObservableDevice observableDevice : list) {

                    String key = observableDevice.key;
                    List<DeviceStatus> statuses = observableDevice.deviceStatuses;
                    // A device with no key or no statuses carries nothing to apply and is skipped.
                    if (TextUtils.isEmpty(key) || statuses == null || statuses.size() <= 0) continue;

                    UserDeviceStatusWrapper.CacheEntry statusInfo = wrapper.cache.get(key);

                    if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerHandlerReceived: innerUserDeviceStatusInfo = " + statusInfo);


                    // Only keys this client asked about are cached, so a push for an evicted or
                    // unknown key is ignored.
                    if (statusInfo == null) continue;

                    ImLogger.logInfo("UDSImplWrapper", "innerHandlerReceived key = " + key);
                    int size = statuses.size();
                    ArrayList<IDeviceStatusInfo> deviceStatusInfos = new ArrayList<>();
                    DeviceStatus deviceStatus;

                    for (int i = 0; i < size; ++i) {
                        deviceStatus = statuses.get(i);
                        deviceStatusInfos.add(new DeviceStatusInfo(DeviceStatusUtils.platformToType(deviceStatus.platform), deviceStatus.platform, deviceStatus.status));
                    }

                    // Only the list is replaced; state and lastUpdateTime stay as they were, so
                    // the expiry check still measures from the last subscribe success.
                    statusInfo.deviceStatusList = deviceStatusInfos;
                    wrapper.notifyUserDeviceStatusChange(key, statusInfo);
                    updated = true;
                }

                // One all-user notification per batch, and none if no device matched.
                if (updated) wrapper.notifyAllUserDeviceStatusChange();
            }
        });
    }
}
