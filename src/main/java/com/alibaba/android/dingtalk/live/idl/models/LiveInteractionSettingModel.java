package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** What viewers of a live may do, as the server sends it. */
public class LiveInteractionSettingModel implements Serializable {
    public Boolean disableComment;
    public Boolean allowAudienceLinkMic;
    public Boolean disableThumbup;
    public Boolean disableSyncGroupMsg;
    public Boolean enableWaterMask;
}
