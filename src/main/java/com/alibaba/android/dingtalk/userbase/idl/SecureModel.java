package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** The security data a sensitive login request carries: its entrance, the user's action trail, the device token. */
public class SecureModel implements Serializable {
    public String entrance;
    public String wirelessUserAction;
    public String pdmUmidToken;
}
