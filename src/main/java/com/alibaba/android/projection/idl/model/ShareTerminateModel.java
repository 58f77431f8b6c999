package com.alibaba.android.projection.idl.model;

/** Asks the share server to end a share. */
public class ShareTerminateModel implements java.io.Serializable {
    public String sessionId;
    public long creatorId;
    public long callerId;
}
