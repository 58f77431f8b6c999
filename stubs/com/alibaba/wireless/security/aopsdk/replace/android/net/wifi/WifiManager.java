// Stand-in for the security toolkit's replacement of WifiManager calls: the real call, through the bridge
// (which may hand back a cached WifiInfo instead).
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import android.net.wifi.ScanResult;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.util.List;
import java.util.concurrent.Callable;

public final class WifiManager {

    private WifiManager() {
    }

    @SuppressWarnings("deprecation")
    public static android.net.wifi.WifiInfo getConnectionInfo(final android.net.wifi.WifiManager manager) {
        return AopBridgeDelegate.bridge(manager, "android.net.wifi.WifiManager.getConnectionInfo()", new Object[0],
                new Callable<android.net.wifi.WifiInfo>() {
                    @Override
                    public android.net.wifi.WifiInfo call() {
                        return manager == null ? null : manager.getConnectionInfo();
                    }
                });
    }

    public static List<ScanResult> getScanResults(final android.net.wifi.WifiManager manager) {
        return AopBridgeDelegate.bridge(manager, "android.net.wifi.WifiManager.getScanResults()", new Object[0],
                new Callable<List<ScanResult>>() {
                    @Override
                    public List<ScanResult> call() {
                        return manager == null ? null : manager.getScanResults();
                    }
                });
    }
}
