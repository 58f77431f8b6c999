package com.alibaba.android.teleconf.sdk.idl;

/** The group photo after the merge. */
public class MoziCreateGroupPhotoImageResultModel implements java.io.Serializable {
    public MoziGroupPhotoInfoModel groupPhotoInfo;
}
