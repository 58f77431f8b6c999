package com.alibaba.android.teleconf.sdk.idl;

/** Size of a photo to take, in pixels. */
public class MoziPhotoResolutionModel implements java.io.Serializable {
    public Integer width;
    public Integer height;
}
