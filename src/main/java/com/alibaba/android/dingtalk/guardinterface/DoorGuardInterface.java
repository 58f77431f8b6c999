package com.alibaba.android.dingtalk.guardinterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/**
 * What the door-guard module offers the rest of the app. Got through PluginManager; without a
 * registered door-guard module it supports no Bluetooth counter protocol.
 */
public class DoorGuardInterface {

    public static DoorGuardInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(DoorGuardInterface.class);
    }

    /** Whether beacons speak the counter protocol, whose version and model a check then carries. */
    public boolean isSupportBleCounterProtocol() {
        return false;
    }
}
