package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for (or lists) access to a minutes: policy 2 edit, 3 view and download, 4 view. */
public class MinutesEamPermissionModel implements java.io.Serializable {
    public Long orgId;
    public Long memberId;
    public String memberType;
    public Long taskId;
    public Long policyId;
    public Long operatorUid;
    public String taskCreator;
}
