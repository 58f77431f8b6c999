package com.alibaba.android.teleconf.external.hardware.idl.model;

/**
 * The entrance-guard device's answer: code "0000" for success, else a code and a message.
 */
public class EntranceDeviceResultModel implements java.io.Serializable {
    public String code;
    public String msg;
}
