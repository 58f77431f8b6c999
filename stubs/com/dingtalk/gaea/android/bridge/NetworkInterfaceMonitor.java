// Stand-in for the network bridge's watcher of the device's network interfaces.
package com.dingtalk.gaea.android.bridge;

public interface NetworkInterfaceMonitor {
    void start();
}
