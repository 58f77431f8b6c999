package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** An SMS-code login request. */
public class SmsLoginModel implements Serializable {
    public String smsToken;
    public IdentifyModel identify;
    public long historyId;
    public InitProfileModel initProfileModel;
    /** Whether the login takes back a number registered to someone else. */
    public boolean takeBack;
}
