package com.alibaba.dingtalk.memory.monitor;

/** How full a memory is, from its used rate against the three thresholds of a MemThreshold. */
public enum RuntimeMemLevel {
    NORMAL, MODERATE, LOW, CRITICAL
}
