package com.alibaba.dingtalk.flashminutes.engine;

/** The transcript of the loaded record. */
public interface IFlashMinutesTextService {
    String getText();

    boolean getIsTextEmpty();
}
