package com.alibaba.android.teleconf.sdk.idl;

/** The last group photo, or none. */
public class MoziQueryLastGroupPhotoResult implements java.io.Serializable {
    public MoziGroupPhotoInfoModel groupPhotoInfo;
}
