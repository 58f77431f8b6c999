package com.alibaba.alimei.sdk.threadpool;

/** The priority of the mail pool that runs a task. */
public enum ThreadPriority {
    NORMAL
}
