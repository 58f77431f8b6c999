package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** Conversations a live is shared to, and those where sharing was stopped. */
public class ListSharedCidsRspModel implements Serializable {
    public List<String> cids;
    public List<String> stoppedCids;
}
