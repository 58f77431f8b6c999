package com.alibaba.dingtalk.flashminutes.engine;

/** A service acting on one loaded minutes. */
public interface IFlashMinutesService {
    IFlashMinutes getFlashMinutes();
}
