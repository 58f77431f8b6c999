package com.alibaba.android.teleconf.sdk.idl;

/** Pushed when a group photo of a conference changes. */
public class MoziGroupPhotoStatusChangeModel implements java.io.Serializable {
    public String conferenceId;
    public MoziGroupPhotoInfoModel groupPhotoInfo;
}
