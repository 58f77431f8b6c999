package com.alibaba.android.projection.idl.model;

/** Asks the share server which projector a cast code names, from this phone's network. */
public class CalcShareUidParam implements java.io.Serializable {
    public String inputShareCode;
    public String localIp;
    public String remoteIp;
    public String userWifiSsid;
    public String userWifiBssid;
    public WifiEnvInfoModel wifiEnvInfo;
}
