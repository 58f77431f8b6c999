package com.alibaba.dingtalk.flashminutes.idl.model;

/** A minutes task as the lists show it. */
public class FlashTaskDetailV2 implements java.io.Serializable {
    public Long id;
    public String uuid;
    public String title;
    public Integer businessType;
    public String businessOrder;
    /** 0 recording, 1 paused, 2 transcribing, 3 transcribed, 4 ended. */
    public Integer status;
    /** The client that records it (5 this app). */
    public Integer clientType;
    public String deviceId;
    public Long creatorUid;
    public Long createTime;
    public Long duration;
}
