package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Start settings kept from the user's last live. */
public class StartLiveSettingModel implements Serializable {
    public Boolean disableSyncGroupMsg;
}
