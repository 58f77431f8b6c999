package com.alibaba.android.mozisdk.conf;

/**
 * Network the device is on during a session.
 */
public enum NetworkType {
    Unknown,
    Wifi,
    Cellular,
    VPN
}
