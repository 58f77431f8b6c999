package com.alibaba.android.dingtalkim.chat.msgtail.bean;

/** Kinds of tail shown under a chat message. */
public enum TailTypeEnum {
    RichText,
    WatermarkClockIn
}
