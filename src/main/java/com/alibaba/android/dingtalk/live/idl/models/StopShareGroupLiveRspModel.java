package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The groups a live is no longer shared to. */
public class StopShareGroupLiveRspModel implements Serializable {
    public List<String> stoppedCids;
}
