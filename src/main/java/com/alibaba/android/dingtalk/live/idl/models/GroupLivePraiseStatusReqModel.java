package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Turns thumb-ups of a live on or off. */
public class GroupLivePraiseStatusReqModel implements Serializable {
    public String cid;
    public String uuid;
    public Boolean disableThumbup;
}
