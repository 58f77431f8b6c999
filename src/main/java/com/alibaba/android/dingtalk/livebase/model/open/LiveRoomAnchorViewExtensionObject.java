package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;

/** The custom anchor view of a live room. */
public class LiveRoomAnchorViewExtensionObject implements Serializable {
    public LiveRoomCustomExtensionItemObject extension;
}
