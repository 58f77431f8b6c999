package com.alibaba.android.mozisdk.mozi.idl.models.live;

/**
 * Request to start (or resume) a conference's live broadcast.
 */
public class MoziStartLiveRequestModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
    public String liveId;
    public MoziConfLiveLayoutSettingModel layoutSetting;
    public MoziConfLiveSettingModel liveSetting;
}
