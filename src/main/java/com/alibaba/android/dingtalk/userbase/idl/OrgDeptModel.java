package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A department of an org as the server sends it. */
public class OrgDeptModel implements Serializable {
    public Long deptId;
}
