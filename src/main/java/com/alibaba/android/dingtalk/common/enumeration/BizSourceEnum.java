package com.alibaba.android.dingtalk.common.enumeration;

/** The business a use of a shared module is counted for. */
public enum BizSourceEnum {
    DEFAULT
}
