package com.alibaba.android.projection.common;

/** The result of a projection step: its value, or a failure code with its reason. */
public interface Callback<T> {
    void success(T result);

    void failed(int code, String reason, Object extra);
}
