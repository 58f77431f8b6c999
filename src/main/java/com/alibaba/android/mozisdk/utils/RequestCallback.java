package com.alibaba.android.mozisdk.utils;

/**
 * Result of a conference server request. A received result is handed to {@link #onLoadSuccess}.
 */
public abstract class RequestCallback<T> {

    public void onDataReceived(T data) {
        onLoadSuccess(data);
    }

    public abstract void onLoadSuccess(T data);

    public abstract void onException(String code, String reason, Throwable cause);
}
