package com.alibaba.android.dingtalk.extension.api;

/** Answer of an extension API call. */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onException(String code, String reason);
}
