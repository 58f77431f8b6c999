package com.alibaba.android.projection.idl.model;

/** What a projector tells about itself over the LAN. */
public class DeviceInfoModel implements java.io.Serializable {
    public int devId;
    public String device;
    public String nick;
    public String macAddr;
    public String errorCode;
    public int lanType;
    public int rssi;
    public Boolean supportAirplay;
}
