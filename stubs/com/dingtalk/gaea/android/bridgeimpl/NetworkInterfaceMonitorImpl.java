// Stand-in for the network bridge's watcher of network changes: without the native bridge there is
// nothing to tell of them.
package com.dingtalk.gaea.android.bridgeimpl;

import com.dingtalk.gaea.android.bridge.NetworkInterfaceMonitor;

public class NetworkInterfaceMonitorImpl implements NetworkInterfaceMonitor {
    @Override
    public void start() {
    }
}
