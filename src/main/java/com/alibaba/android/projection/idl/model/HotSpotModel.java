package com.alibaba.android.projection.idl.model;

/** The hotspot this phone offers. */
public class HotSpotModel implements java.io.Serializable {
    public String ssid;
    public String bssid;
}
