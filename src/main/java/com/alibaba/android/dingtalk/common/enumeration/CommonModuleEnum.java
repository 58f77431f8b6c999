package com.alibaba.android.dingtalk.common.enumeration;

/** The shared device modules whose use is counted. */
public enum CommonModuleEnum {
    AUDIO_RECORD
}
