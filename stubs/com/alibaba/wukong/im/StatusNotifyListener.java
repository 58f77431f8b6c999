// Stand-in for the IM engine's listener of engine and device status changes.
package com.alibaba.wukong.im;

import java.util.List;

public interface StatusNotifyListener extends IMListener {

    void onStatusChanged(IMStatus status);

    void onDeviceStatusReceived(List<DeviceStatus> statuses);
}
