package com.alibaba.android.mozisdk.mozi.client;

/**
 * Creates the MCS client's local streams.
 */
public interface McsStreamFactory {
}
