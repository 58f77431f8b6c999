package com.alibaba.android.dingtalk.interactivecard.datacenter;

/** A periodic pull the data center keeps for a card. */
public interface LooperTask {
    /** Runs the pull once. */
    void loop();
}
