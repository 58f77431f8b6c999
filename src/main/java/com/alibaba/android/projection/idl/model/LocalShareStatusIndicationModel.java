/*
 * Public mutable fields with no checks: ints stay 0 and references stay null until the caller sets
 * them, so any field left unset is sent as 0 or null.
 */
package com.alibaba.android.projection.idl.model;

import java.util.List;

/** Tells the share server how a local share went, with this phone's network. */
public class LocalShareStatusIndicationModel implements java.io.Serializable {
    public String sessionId;
    public int status;
    public String localIp;
    public String remoteIp;
    public List<Integer> supportEngines;
    public int shareType;
    public String inputShareCode;
    public int devServiceId;
    public long devId;
    public WifiEnvInfoModel wifiEnvInfo;
    public ProjectionInfoModel projectionInfo;
    public String macAddr;
    public String userWifi;
    public String userWifiUuid;
    public int userWifiRssi;
    public int userWifiChCenterFrequency;
    public int userWifiTxRate;
}
