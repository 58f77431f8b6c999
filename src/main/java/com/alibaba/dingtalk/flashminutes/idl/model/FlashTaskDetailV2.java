package com.alibaba.dingtalk.flashminutes.idl.model;

/** A minutes task as the lists show it. Status: 0 recording, 1 paused, 2 transcribing, 3 transcribed, 4 ended; clientType 5 is this app. */
public class FlashTaskDetailV2 extends PortalTaskModel {
    public Long creatorUid;
    public Long createTime;
}
