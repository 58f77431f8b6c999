package com.alibaba.android.projection.idl.model;

/** The share server's answer to a local share status: why it failed, and the corrected cast code. */
public class LocalShareStatusIndicationResult implements java.io.Serializable {
    public Integer reason;
    public String code;
    public String ssid;
}
