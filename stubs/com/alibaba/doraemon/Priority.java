// Stand-in for the Doraemon task priorities.
package com.alibaba.doraemon;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
