package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Changes what the viewers of a live may do. */
public class SetLiveInteractionSettingReqModel implements Serializable {
    public String uuid;
    public LiveInteractionSettingModel liveInteractionSetting;
}
