package com.alibaba.dingtalk.flashminutes.idl.model;

/** Where a minutes' audio plays from. */
public class MinutesPlayInfo implements java.io.Serializable {
    public Long duration;
    public String mobileAudioUrl;
    public Long size;
}
