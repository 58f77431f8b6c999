package com.alibaba.android.dingtalkbase.rpc;

/**
 * Answer of an asynchronous request: its data, its failure, or progress on the way.
 */
public interface ApiEventListener<T> {
    void onDataReceived(T data);

    void onException(String code, String reason);

    /** Progress on the way; most requests report none. */
    default void onProgress(T data, int progress) {
    }
}
