package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A pushed profile change: whose profile, and its new version. */
public class UserProfileChangeModel implements Serializable {
    public Long uid;
    public long version;
}
