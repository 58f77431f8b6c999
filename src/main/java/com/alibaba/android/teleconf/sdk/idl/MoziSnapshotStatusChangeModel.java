package com.alibaba.android.teleconf.sdk.idl;

/** Pushed to the members of a conference when a snapshot is asked of them. */
public class MoziSnapshotStatusChangeModel implements java.io.Serializable {
    public String conferenceId;
    public MoziSnapshotInfoModel snapShotInfo;
}
