package com.alibaba.android.dingtalk.videokit.base.sdk;

/** How a video fills its view: whole frame inside the view, or the view filled and cropped. */
public enum MediaAspectRatio {
    DW_FIT_CENTER, DW_CENTER_CROP
}
