package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The users who asked to join the anchor on the mic, as the server lists them. */
public class ListApplyWheatUserRspModel implements Serializable {
    public List<Long> uids;
}
