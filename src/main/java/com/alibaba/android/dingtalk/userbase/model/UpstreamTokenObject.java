package com.alibaba.android.dingtalk.userbase.model;

import android.text.TextUtils;

import java.io.Serializable;

/** A token for an upstream SMS: the token of the session and the code the user texts. */
public class UpstreamTokenObject implements Serializable {
    public String upToken;
    public String upCode;

    /** Usable only with both a token and a code. */
    public boolean isValid() {
        return !TextUtils.isEmpty(upToken) && !TextUtils.isEmpty(upCode);
    }
}
