/*
 * Reads a string map of gray config for abort statistics and sets the statistics interval.
 */
package com.alibaba.android.mozisdk.conf.service;

import java.util.Map;

/**
 * Statistics of the session.
 */
public interface StatService extends ApiService {
    Map<String, String> getGrayConfigForAbortStats();

    void updateStatInterval(long statInterval);
}
