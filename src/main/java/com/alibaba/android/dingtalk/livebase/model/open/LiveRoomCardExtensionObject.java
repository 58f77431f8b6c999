package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;

/** The card a live room shows over the video. */
public class LiveRoomCardExtensionObject implements Serializable {
    public String title;
    public String iconMediaId;
    public String jumpUrl;
    public String bizType;
    public boolean show;
}
