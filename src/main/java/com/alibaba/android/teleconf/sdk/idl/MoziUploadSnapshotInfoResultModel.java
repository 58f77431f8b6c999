package com.alibaba.android.teleconf.sdk.idl;

/** Answer to a snapshot report. */
public class MoziUploadSnapshotInfoResultModel implements java.io.Serializable {
}
