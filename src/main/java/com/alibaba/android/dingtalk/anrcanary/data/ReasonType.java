package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * The kind of cause the ANR canary found for an ANR; its signature names it in reports.
 */
public enum ReasonType {
    UNKNOWN,
    DISABLE;

    public String getSignature() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
