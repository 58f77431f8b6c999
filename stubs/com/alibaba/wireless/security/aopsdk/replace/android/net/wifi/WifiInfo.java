// Stand-in for the security toolkit's replacement of WifiInfo reads.
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

public final class WifiInfo {

    private WifiInfo() {
    }

    public static String getMacAddress(android.net.wifi.WifiInfo info) {
        return info == null ? null : info.getMacAddress();
    }
}
