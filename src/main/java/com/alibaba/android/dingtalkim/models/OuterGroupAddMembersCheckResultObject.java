package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** The safety server's answer for members added to an outer group: the uids it blocks. */
public class OuterGroupAddMembersCheckResultObject implements Serializable {
    public List<Long> blockMembers;
}
