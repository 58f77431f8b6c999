package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;
import java.util.List;

/** The custom tools at the bottom of a live room. */
public class LiveRoomBottomToolsExtensionObject implements Serializable {
    public List<LiveRoomCustomExtensionItemObject> extensions;
}
