package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** A forecast live as set up before it starts. */
public class OpenLiveDetailModel implements Serializable {
    public String title;
    public String coverUrl;
    public List<String> shareCidList;
    public Integer publicType;
    public List<Long> orgidList;
    public LiveInteractionSettingModel liveInteractionSetting;
    public OwnerOrgInfoModel ownerOrgInfo;
}
