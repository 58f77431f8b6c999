package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The answer to an interaction setting change. */
public class SetLiveInteractionSettingRspModel implements Serializable {
    public Boolean success;
}
