package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * The kind of cause the ANR canary found for an ANR.
 */
public enum ReasonType {
    UNKNOWN
}
