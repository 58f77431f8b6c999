package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;

/** One custom entry of a live room: a title, an icon, and where a tap goes. */
public class LiveRoomCustomExtensionItemObject implements Serializable {
    public String title;
    public String iconMediaId;
    public String jumpUrl;
    public String bizType;
}
