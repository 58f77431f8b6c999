package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;

/** The custom parts of a live room: anchor view, bottom tools and card. */
public class LiveRoomCustomExtensionObject implements Serializable {
    public LiveRoomAnchorViewExtensionObject anchorViewExtension;
    public LiveRoomBottomToolsExtensionObject bottomToolsExtension;
    public LiveRoomCardExtensionObject cardExtension;
}
