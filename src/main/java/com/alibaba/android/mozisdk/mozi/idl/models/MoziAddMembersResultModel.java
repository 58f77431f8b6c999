package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Result of adding members.
 */
public class MoziAddMembersResultModel implements java.io.Serializable {
    public Integer code;
    public String cause;
}
