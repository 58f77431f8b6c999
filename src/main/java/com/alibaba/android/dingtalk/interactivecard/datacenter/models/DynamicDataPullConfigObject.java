package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

/** How a card's dynamic data is pulled: strategy 0 never, 1 every interval. */
public class DynamicDataPullConfigObject {
    public int pullStrategy;
    /** Seconds between two pulls. */
    public long interval;
}
