package com.alibaba.dingtalk.flashminutes.engine.plugin;

/** The actions of a minutes' more menu. */
public enum FlashMinutesMoreOptionType {
    SHARE,
    EXPORT,
    DELETE
}
