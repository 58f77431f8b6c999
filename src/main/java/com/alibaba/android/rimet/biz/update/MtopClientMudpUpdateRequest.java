package com.alibaba.android.rimet.biz.update;

/** The request for this device's update and patch config: the app and the device it runs on. */
public class MtopClientMudpUpdateRequest {
    public String API_NAME = "mtop.client.mudp.update";
    public String VERSION = "1.0";

    public String appVersion;
    public String identifier;
    public String brand;
    public String model;
    public int apiLevel;
    public String adhocUserId;
    public String md5Sum;
    public String locale;
    public long netStatus;
}
