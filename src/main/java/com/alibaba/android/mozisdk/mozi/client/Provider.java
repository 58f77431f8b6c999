package com.alibaba.android.mozisdk.mozi.client;

/**
 * Makes a value when it is first needed.
 */
public interface Provider<T> {
    T provide();
}
