package com.alibaba.android.dingtalk.common.multimedia.record;

/** Why the audio recorder failed. */
public enum RecordError {
    PERMISSION_DENIED,
    DEVICE_BUSY,
    UNKNOWN
}
