/*
 * Serializable holder for one conference member: identity, device, role, attendance, media and
 * sharing statuses, timestamps, and string-keyed maps of attributes and permission infos.
 * P2pSession feeds these from member pushes into its local members.
 */
package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;
import java.util.Map;

/**
 * A conference member as the conference server sends it. Status codes: mic/camera 1 = closed, 2 = open.
 */
public class MoziConfUserModel implements java.io.Serializable {
    /**
     * P2pSession finds the local member to update by this id.
     */
    public String userId;
    public String uidDomain;
    public String participantId;
    public String nick;
    public String originalNick;
    public String avatarMediaId;
    public String deviceId;
    public String deviceType;
    public String protocol;
    /**
     * Passed along by P2pSession when it applies a pushed member update.
     */
    public String callerUserId;
    public Integer role;
    public Integer attendStatus;
    public Integer subStatus;
    /**
     * Uses the same 1 closed / 2 open coding that P2pSession.join writes into MoziJoinConfModel.
     */
    public Integer micStatus;
    public Integer cameraStatus;
    public Integer recordStatus;
    public Integer groupType;
    public Integer pdpCode;
    public Integer screenSharingStatus;
    public Integer audioSharingStatus;
    public String screenSharingStreamId;
    public String rejectDescription;
    public Long startTimestamp;
    public Long lastModifyTime;
    public String extInfo;
    public List<String> rangPlatforms;
    public Map<String, String> attributes;
    public Map<String, MoziPermissionInfoModel> userPermissionInfos;
}
