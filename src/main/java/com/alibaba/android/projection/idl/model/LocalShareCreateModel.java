package com.alibaba.android.projection.idl.model;

/** Asks the share server to create a local (LAN) share on a projector. */
public class LocalShareCreateModel implements java.io.Serializable {
    public long creatorId;
    public Long deviceUid;
    public int disconRemoteShare;
    public String clientSessionId;
    public boolean quickProjection;
}
