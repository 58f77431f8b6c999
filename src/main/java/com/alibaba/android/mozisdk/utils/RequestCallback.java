package com.alibaba.android.mozisdk.utils;

import com.selrovel.protocol.core.Request;

/**
 * Result of a conference server request. A received result is handed to {@link #onLoadSuccess}.
 */
public abstract class RequestCallback<T> {

    public void onDataReceived(T data) {
        onLoadSuccess(data);
    }

    /** The builder of the request to send, for a callback to adjust (timeout ...); null keeps the sender's. */
    public Request.Builder getRequestBuilder() {
        return null;
    }

    public abstract void onLoadSuccess(T data);

    public abstract void onException(String code, String reason, Throwable cause);
}
