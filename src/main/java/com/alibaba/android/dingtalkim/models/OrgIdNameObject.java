package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/** An org by id and name. */
public class OrgIdNameObject implements Serializable {
    public long orgId;
    public String orgName;
}
