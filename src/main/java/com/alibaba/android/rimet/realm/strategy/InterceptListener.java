package com.alibaba.android.rimet.realm.strategy;

/**
 * Told whether a realm strategy stopped the action it was asked about.
 */
public interface InterceptListener {

    void onInterceptResult(boolean intercepted);
}
