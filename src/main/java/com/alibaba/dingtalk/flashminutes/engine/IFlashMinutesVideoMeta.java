package com.alibaba.dingtalk.flashminutes.engine;

/** One media file of a minutes. */
public interface IFlashMinutesVideoMeta {
    String getFileUrl();

    long getDuration();
}
