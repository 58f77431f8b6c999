package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The created live: where to push, its share link and its link-mic room. */
public class CreateLiveRspModel implements Serializable {
    public String liveUuid;
    public String liveUrl;
    public Integer status;
    public String liveShareUrl;
    public String conferenceId;
    public String token;
    public String paramsConfig;
    public Boolean enableMultiLinkMic;
    public DegradeMcsModel degradeMcsModel;
}
