package com.alibaba.android.teleconf.sdk.idl;

/** A snapshot a member is asked to take for a group photo: status 0 asked, 1 uploaded (mediaId, size in bytes), 2 failed. */
public class MoziSnapshotInfoModel implements java.io.Serializable {
    public String snapshotTaskId;
    public MoziPhotoResolutionModel photoResolution;
    public String encodeFormat;
    public Integer status;
    public String mediaId;
    public Integer size;
}
