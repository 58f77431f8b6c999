package com.alibaba.android.dingtalk.live.idl.models.open;

import java.io.Serializable;

/** The card a live room shows over the video. */
public class LiveRoomCardExtensionModel implements Serializable {
    public String title;
    public String iconMediaId;
    public String jumpUrl;
    public String bizType;
    public Boolean show;
}
