package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A department of an org. */
public class OrgDeptObject implements Serializable {
    public long deptId;
}
