package com.alibaba.android.teleconf.external.hardware.idl.model;

/**
 * Request to open the door of an entrance-guard device.
 */
public class RemoteControlDoorReqModel implements java.io.Serializable {
    public long deviceUid;
}
