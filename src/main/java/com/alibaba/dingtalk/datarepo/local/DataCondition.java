package com.alibaba.dingtalk.datarepo.local;

/** How the conditions of a query combine. */
public enum DataCondition {
    AND, OR
}
