package com.alibaba.android.mozisdk.conf.service;

/**
 * Subscriptions of the session's remote media.
 */
public interface SubscribeService extends ApiService {
    void setMcuAudioEnabled(boolean enabled);

    void unsubscribeGlobal();
}
