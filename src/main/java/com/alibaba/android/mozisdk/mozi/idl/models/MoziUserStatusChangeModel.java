package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;

/**
 * Report of changes of the user's own status (the changed fields and the user's model).
 */
public class MoziUserStatusChangeModel implements java.io.Serializable {
    public String conferenceId;
    public String requestId;
    public List<Integer> changeFields;
    public MoziConfUserModel user;
}
