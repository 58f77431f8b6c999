package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;

/**
 * Request to add members to a conference.
 */
public class MoziAddMembersModel implements java.io.Serializable {
    public String conferenceId;
    public List<MoziConfUserModel> addedCalleeList;
}
