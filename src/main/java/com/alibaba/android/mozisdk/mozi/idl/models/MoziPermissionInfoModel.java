package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * One permission of a member as the server sends it.
 */
public class MoziPermissionInfoModel implements java.io.Serializable {
    public String permissionKey;
    public Integer state;
    public Integer subState;
    public String stateDescription;
    public String referenceId;
}
