package com.alibaba.dingtalk.memory.monitor.base;

/** Where the memory monitor writes its trace lines. */
public interface ILogger {
    void trace(String tag, String msg);
}
