/*
 * Describes one live as the server returns it. It is nested in the permission-check, publish,
 * detail, record-list, recommend and search answers, so a field added or changed here reaches all
 * of them.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One live broadcast as the server sends it. */
public class LiveInfoModel implements Serializable {
    public String liveUuid;
    public String cid;
    public String title;
    public String nick;
    public String coverUrl;
    public Long anchorId;
    public String anchorDevice;
    public String deviceId;
    public String conferenceId;
    public Integer status;
    public String liveRecordStatus;
    public List<Integer> anchorReportStatusList;
    public Map<String, String> bizSceneExtension;
    public Integer codeLevel;
    public Long datetime;
    public Long duration;
    public Boolean enableH265;
    public Boolean enableLinkMic;
    public Boolean enableMultiLinkMic;
    public Integer linkMicType;
    public Boolean hasWatched;
    public String inputStreamUrl;
    public Integer isLandscape;
    public Boolean isLiveAbord;
    public Integer liveFromType;
    /**
     * This is the same type code that the create, publish and stop requests send.
     */
    public Integer unifyLiveType;
    public LiveInteractionSettingModel liveInteractionSetting;
    /**
     * These link-mic room credentials are kept apart from the token field below.
     */
    public String mcsToken;
    public String mcsConfig;
    public List<Long> orgIdList;
    public String playUrl;
    public String token;
    /**
     * Detail answers also carry a LiveStatistics beside this model with the same counts.
     */
    public Integer praiseCount;
    public Integer uv;
    public String publicLandingUrl;
    public Integer publicType;
    public Integer recordSeenLevel;
    /**
     * These are conversation ids, the same kind listSharedCids returns.
     */
    public List<String> shareToCids;
    public Long watchProgressMs;
}
