// Stand-in for the Doraemon health monitor kinds.
package com.alibaba.doraemon.health.open;

public enum MonitorType {
    CRASH, ANR, MEMORY
}
