/*
 * Only onResult must be written; errors and progress do nothing unless overridden.
 */
package com.alibaba.android.calendar.data.callback;

/** Receives one result. */
public interface SingleCallback<T> {
    void onResult(T result);

    default void onException(String code, String reason) {
    }

    default void onProgress(T result, int progress) {
    }
}
