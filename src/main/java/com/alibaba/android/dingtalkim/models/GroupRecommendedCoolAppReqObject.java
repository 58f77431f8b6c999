package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** Asks for the cool apps to recommend for a new group. */
public class GroupRecommendedCoolAppReqObject implements Serializable {
    public String sceneGroupCode;
    public Long orgId;
    public Long subOrgId;
    public List<Long> memberUidList;
    public String groupName;
}
