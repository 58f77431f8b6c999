package com.alibaba.alimei.framework.perf;

/** How important a performance record is. */
public enum MonitorPriority {
    High
}
