package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks the minutes server for a new recording task. */
public class CreateFlashMinutesRequest implements java.io.Serializable {
    public Integer businessType;
    public String businessOrder;
    public Integer audioFormat;
    public String clientVersion;
    public Integer clientType;
    public String title;
    public String deviceId;
    public Long notifyChannelFlags;
}
