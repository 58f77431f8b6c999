package com.alibaba.android.teleconf.sdk.idl;

/** The started group photo: its id and how long it collects, in seconds. */
public class MoziStartGroupPhotoResultModel implements java.io.Serializable {
    public String groupPhotoId;
    public Long effectiveDuration;
}
