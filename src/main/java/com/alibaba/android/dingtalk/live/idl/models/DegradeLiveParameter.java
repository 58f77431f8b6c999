package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Lower push settings for a device that can not do better. */
public class DegradeLiveParameter implements Serializable {
    public Integer bitrate;
    public Integer bitrateHD;
    public Integer fps;
    public String resolution;
}
