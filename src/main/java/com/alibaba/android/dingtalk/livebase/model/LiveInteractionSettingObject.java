package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** What viewers of a live may do: comment, link mic, thumb up; plus watermark and group sync. */
public class LiveInteractionSettingObject implements Serializable {
    public boolean disableComment;
    public boolean allowAudienceLinkMic;
    public boolean disableThumbup;
    public boolean disableSyncGroupMsg;
    public boolean enableWaterMask;

    /** Everything allowed except linking the mic, no watermark. */
    public static LiveInteractionSettingObject createDefaultSetting() {
        return new LiveInteractionSettingObject();
    }
}
