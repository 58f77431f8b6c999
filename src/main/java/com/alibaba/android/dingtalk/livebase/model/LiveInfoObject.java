package com.alibaba.android.dingtalk.livebase.model;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One live broadcast: who hosts it, where it plays, and how it is set up. */
public class LiveInfoObject implements Serializable {
    public String liveUuid;
    public String cid;
    public String title;
    public String nick;
    public String coverUrl;
    public long anchorId;
    public String anchorDevice;
    public String deviceId;
    public String conferenceId;
    /** 0 before the live starts; any other value while or after it runs. */
    public int status;
    public String liveRecordStatus;
    public List<Integer> anchorReportStatusList;
    public Map<String, String> bizSceneExtension;
    public int codeLevel;
    public long datetime;
    public long duration;
    public boolean enableH265;
    public boolean enableLinkMic;
    public boolean enableMultiLinkMic;
    public int linkMicType;
    public boolean hasWatched;
    public String inputStreamUrl;
    /** 1 for a landscape video. */
    public int isLandscape;
    public boolean isLiveAbord;
    public Integer liveFromType;
    public Integer unifyLiveType;
    public LiveInteractionSettingObject liveInteractionSetting;
    public String mcsToken;
    public String mcsConfig;
    public List<Long> orgIdList;
    public String playUrl;
    public String token;
    public int praiseCount;
    public int uv;
    public String publicLandingUrl;
    public int publicType;
    public int recordSeenLevel;
    public LiveRoomCustomExtensionObject roomCustomExtension;
    public List<String> shareToCids;
    public long watchProgressMs;

    public boolean isLandscape() {
        return isLandscape == 1;
    }

    /** A live of the uniform kind (any unifyLiveType set). */
    public boolean isUniformLive() {
        return unifyLiveType != null && unifyLiveType > 0;
    }
}
