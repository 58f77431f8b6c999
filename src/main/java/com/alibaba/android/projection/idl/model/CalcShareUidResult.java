package com.alibaba.android.projection.idl.model;

/** The projector a cast code names: its uid and service id. */
public class CalcShareUidResult implements java.io.Serializable {
    public long devUid;
    public long devServId;
}
