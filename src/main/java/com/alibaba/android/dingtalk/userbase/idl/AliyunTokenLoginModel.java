package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A one-tap login: the carrier's token for the SIM card's number. */
public class AliyunTokenLoginModel implements Serializable {
    public String accessToken;
    public String stateCode;
    public String mobile;
    public InitProfileModel initProfileModel;
}
