/*
 * Request for publishLive. liveUuid carries the id that createLive returned, and most of the
 * create-time options are sent again here.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Publishes a created live to its conversation. */
public class PublishLiveReqModel implements Serializable {
    public Integer unifyLiveType;
    public String cid;
    public String liveUuid;
    public String title;
    public Integer recordSeenLevel;
    public Boolean enableLinkMic;
    public String nickName;
    public LiveInteractionSettingModel liveInteractionSetting;
    /**
     * Spelled linkmicType here, unlike linkMicType in CreateLiveReqModel and LiveInfoModel.
     */
    public Integer linkmicType;
    public Boolean enableH265;
    public Integer liveFromType;
    public Integer publicType;
    public Integer isLandscape;
    public Boolean enableMultiLinkMic;
}
