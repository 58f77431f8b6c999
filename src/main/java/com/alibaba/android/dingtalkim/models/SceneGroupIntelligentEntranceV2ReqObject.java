package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/** Asks for the group types and scene templates an org offers. */
public class SceneGroupIntelligentEntranceV2ReqObject implements Serializable {
    public long orgId;
}
