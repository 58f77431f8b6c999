package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The safety server's answer: whether the group may be made as asked, the members it blocks from
 * an external group and those who must confirm an invitation first.
 */
public class GroupCreateAndAddCheckResultObject implements Serializable {
    public boolean allowCreate = true;
    public List<Long> blockForExternalGroup = new ArrayList<>();
    public List<Long> blockForUserConfirm = new ArrayList<>();

    public boolean getAllowCreate() {
        return allowCreate;
    }

    public List<Long> getBlockForExternalGroup() {
        return blockForExternalGroup;
    }

    public int blockExternalGroupSize() {
        return blockForExternalGroup == null ? 0 : blockForExternalGroup.size();
    }

    public int blockUserConfirmSize() {
        return blockForUserConfirm == null ? 0 : blockForUserConfirm.size();
    }

    public int blockTotalSize() {
        return blockExternalGroupSize() + blockUserConfirmSize();
    }
}
