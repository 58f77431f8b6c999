package com.alibaba.android.projection.idl.model;

import java.util.List;

/** A Wi-Fi network in range, with its access points. */
public class WifiModel implements java.io.Serializable {
    public String ssid;
    public List<String> bssids;
}
