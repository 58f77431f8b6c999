package com.alibaba.android.dingtalk.ads.base.type;

/** How long an entry's ad badge lives: its value is the badge's lifecycle code. */
public enum AdsLifecycleType {
    LIFECYCLE_TIME(1);

    public final int value;

    AdsLifecycleType(int value) {
        this.value = value;
    }
}
