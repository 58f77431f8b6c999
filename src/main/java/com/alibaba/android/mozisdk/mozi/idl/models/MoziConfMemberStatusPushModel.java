package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;

/**
 * Payload of a member status push: the members whose status changed.
 */
public class MoziConfMemberStatusPushModel implements java.io.Serializable {
    public List<MoziConfUserModel> userList;
}
