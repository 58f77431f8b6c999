/*
 * Exposes the current device performance level as an int, and lets listeners register to hear when
 * it changes.
 */
package com.alibaba.android.mozisdk.conf.deviceevaluator;

import com.alibaba.android.mozisdk.conf.service.ApiService;

/**
 * Device performance level during the session.
 */
public interface DeviceEvaluatorService extends ApiService {

    interface StateLevelListener {
        /**
         * Gets only the new level, not the previous one.
         */
        void onPerformanceLevelChange(int level);
    }

    int getCurrentPerformanceLevel();

    void addStateLevelStateListener(StateLevelListener listener);

    void removeStateLevelListener(StateLevelListener listener);
}
