// Stand-in for the network bridge's holder of the network interface watcher.
package com.dingtalk.gaea.android.bridge;

public final class NetworkInterfaceMonitorManager {
    private static final NetworkInterfaceMonitorManager INSTANCE = new NetworkInterfaceMonitorManager();

    private volatile NetworkInterfaceMonitor provider;

    private NetworkInterfaceMonitorManager() {
    }

    public static NetworkInterfaceMonitorManager sharedManager() {
        return INSTANCE;
    }

    public void setNetworkInterfaceMonitorProvider(NetworkInterfaceMonitor provider) {
        this.provider = provider;
    }

}
