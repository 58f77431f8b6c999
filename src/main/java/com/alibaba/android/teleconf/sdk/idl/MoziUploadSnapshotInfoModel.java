package com.alibaba.android.teleconf.sdk.idl;

/** Reports the outcome of a snapshot. */
public class MoziUploadSnapshotInfoModel implements java.io.Serializable {
    public String requestId;
    public MoziSnapshotInfoModel snapshotInfo;
}
