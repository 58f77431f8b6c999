package com.alibaba.android.projection.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Wi-Fi facts the projection reports: the hotspot's config, a running VPN, the 5 GHz band. */
public final class WifiUtil {
    private WifiUtil() {
    }

    /** The hotspot config, read through the hidden platform call; null when it can't be read. */
    public static WifiConfiguration getApConfiguration(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }
        try {
            Method method = WifiManager.class.getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        } catch (Exception e) {
            return null;
        }
    }

    /** A VPN is open when a tunnel or point-to-point interface is up. */
    public static boolean isVpnOpen() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }

    public static boolean is5GHz(WifiInfo info) {
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }
}
