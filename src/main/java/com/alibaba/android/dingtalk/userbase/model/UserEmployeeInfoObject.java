package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A user's employee record in an org. */
public class UserEmployeeInfoObject implements Serializable {
    public long uid;
    public long orgId;
}
