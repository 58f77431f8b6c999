package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

public class LocalContactObject implements Serializable {
    /** The user the entry belongs to, 0 when it is none. */
    public long uid;
    public String name;
    public String phoneNumber;
}
