package com.alibaba.dingtalk.flashminutes.engine;

/** A playable media file of a minutes. */
public interface IFlashMinutesVideo {
    IFlashMinutesVideoMeta getMeta();
}
