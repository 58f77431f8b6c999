package com.alibaba.android.dingtalk.interactivecard;

/** Answer of one card request: the result, or the server's error code and message. */
public interface Callback<T> {
    void onSuccess(T result);

    void onFail(String errorCode, String errorMsg);
}
