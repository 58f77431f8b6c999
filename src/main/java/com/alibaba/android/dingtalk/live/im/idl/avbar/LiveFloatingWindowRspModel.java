package com.alibaba.android.dingtalk.live.im.idl.avbar;

import java.io.Serializable;
import java.util.List;

/** The live floating windows of the user. */
public class LiveFloatingWindowRspModel implements Serializable {
    public List<String> liveUuids;
}
