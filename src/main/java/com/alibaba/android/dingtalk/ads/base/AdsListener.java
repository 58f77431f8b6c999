package com.alibaba.android.dingtalk.ads.base;

/** Receives the ad content of one ad slot whenever it changes; null when there is none. */
public interface AdsListener {
    void update(Object data);
}
