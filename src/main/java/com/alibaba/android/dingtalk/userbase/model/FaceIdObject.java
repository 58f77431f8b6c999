package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** Whether face login is on for the account, and of which type. */
public class FaceIdObject implements Serializable {
    public boolean enabled;
    public int type;
}
