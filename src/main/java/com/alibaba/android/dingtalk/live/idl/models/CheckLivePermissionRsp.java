/*
 * Holds the permission-check answer. Every field is a nullable wrapper or reference, so a client
 * has to null-check each switch before reading it.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** Whether and how the user may start a live; liveInfo is an unfinished one. */
public class CheckLivePermissionRsp implements Serializable {
    public LiveInfoModel liveInfo;
    /**
     * An entry counts as met only when satisfied equals 1. Its orgId ties the requirement to one
     * org.
     */
    public List<PermissionInfo> permissionInfos;
    public Boolean isEnableHwCode;
    public Boolean isEnableHD;
    public Boolean isEnableHDBeauty;
    public Boolean isEnableMic;
    public Boolean isEnableSaveLive;
    public LiveInfoModel preLiveInfo;
    public DegradeLiveParameter degradeLiveParameter;
    public Boolean degradeMCS;
    public Boolean enableH265;
    public Integer bitrateH265;
    public CommerceAbility commerceAbility;
    public StartLiveSettingModel startLiveSettingModel;
    public OwnerOrgInfoModel ownerOrgInfo;
}
