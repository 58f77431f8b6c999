/*
 * Flags default to false and the lists to null, so an unfilled model reports Wi-Fi, hotspot and
 * VPN all off.
 */
package com.alibaba.android.projection.idl.model;

import java.util.List;

/** This phone's Wi-Fi surroundings, sent with share requests. */
public class WifiEnvInfoModel implements java.io.Serializable {
    public boolean hasPermission;
    public boolean isCanOpenWifi;
    public boolean isHotSpotOpen;
    public boolean isVPNOpen;
    public boolean isWifiOpen;
    public HotSpotModel wifiHotSpotInfo;
    public List<WifiModel> wifiModels;
}
