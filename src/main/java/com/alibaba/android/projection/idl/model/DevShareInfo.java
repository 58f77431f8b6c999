package com.alibaba.android.projection.idl.model;

/** How a cast code's projector can be shared: its uid, the conference to join and the roles. */
public class DevShareInfo implements java.io.Serializable {
    public Long devUid;
    public String confId;
    public Integer shareRole;
    public Integer internetShareResult;
    public Boolean supportP2p;
}
