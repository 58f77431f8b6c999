package com.alibaba.android.dingtalk.livebase.model.open;

import java.io.Serializable;

public class LiveRoomCustomExtensionObject implements Serializable {
}
