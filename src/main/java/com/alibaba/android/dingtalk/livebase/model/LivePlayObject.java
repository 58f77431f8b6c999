package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;
import java.util.Map;

/** What a player needs to play a live: its urls, orientation, link-mic kind, host and origin. */
public class LivePlayObject implements Serializable {
    public String uuid;
    public String title;
    public String coverUrl;
    public long anchor;
    public String liveUrlHigh;
    public String liveUrlRtsHigh;
    public int liveRotation;
    public int linkMicType;
    public int enableLinkMic;
    public boolean isLiveAbord;
    public int isMultiLinkmic;
    public Integer unifyLiveType;
    public Integer liveFromType;
    public String confId;
    public int classSource;
    public Map<String, String> bizSceneExtension;
    public String cid;
    public int type;
}
