package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;
import java.util.Map;

/**
 * Conference info as the conference server sends it.
 */
public class MoziConfInfoModel implements java.io.Serializable {
    public String conferenceId;
    public Integer confType;
    public String bizType;
    public String title;
    public String extInfo;
    public String roomCode;
    public String conversationId;
    public String pstnNum;
    public String globalConfigVersion;
    public String confProtocolVersion;
    public Long startTime;
    public Long lastModifyTime;
    public Long orgId;
    public Integer lockStatus;
    public Integer nickLockStatus;
    public String onScreenSharingStatusUid;
    public String onScreenSharingParticipantId;
    public Long onScreenSharingStartTime;
    public MoziConfLiveInfoModel liveInfo;
    public MoziConfControlInfoModel controlInfo;
    public Map<String, String> licenseMap;
    /** The paid functions and whether each is enabled for the conference. */
    public List<MoziBizFunctionModel> bizFunctions;
    /** The phone numbers to dial in to the conference by. */
    public List<String> dialInNumbers;
    /** On create, the users the creator calls. */
    public List<MoziConfUserModel> calleeList;
}
