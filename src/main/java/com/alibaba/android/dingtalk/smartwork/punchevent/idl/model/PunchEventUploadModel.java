package com.alibaba.android.dingtalk.smartwork.punchevent.idl.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.SecurityInfoModel;

import java.io.Serializable;

/** A clock-in event as it is uploaded: its company, the device, and the company's security information. */
public class PunchEventUploadModel implements Serializable {
    public String corpId;
    public String deviceId;
    public String umidToken;
    public SecurityInfoModel securityInfo;
}
