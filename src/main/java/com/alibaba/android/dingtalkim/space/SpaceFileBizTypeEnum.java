package com.alibaba.android.dingtalkim.space;

/** Where a space file is opened from, when it changes the preview. */
public enum SpaceFileBizTypeEnum {
    FORWARD_VIDEO_PREVIEW
}
