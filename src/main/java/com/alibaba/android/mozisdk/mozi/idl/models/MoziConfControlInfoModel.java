package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.Map;

/**
 * Advanced-control info of a conference, versioned by the server: whether control is on and the
 * controlled video streams by slot ("1" is the main one).
 */
public class MoziConfControlInfoModel implements java.io.Serializable {
    public int version;
    public Boolean controlStatus;
    public Map<String, VideoStremInfo> videoStreams;

    public boolean isControlStatus() {
        return controlStatus != null && controlStatus;
    }
}
