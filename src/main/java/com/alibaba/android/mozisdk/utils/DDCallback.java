package com.alibaba.android.mozisdk.utils;

import unnamed.ErrorInfo;
import unnamed.ErrorInfo2;

/**
 * Result of an asynchronous conference operation. A failure arrives at
 * {@link #onFail(ErrorInfo2)}, which hands it on to {@link #onFail(ErrorInfo)} for callbacks
 * written against that name.
 */
public interface DDCallback<T> {
    void onSuccess(T result);

    default void onFail(ErrorInfo2 error) {
        onFail(ErrorInfo.from(error));
    }

    default void onFail(ErrorInfo error) {
    }
}
