package com.alibaba.android.calendar.data.callback;

/** Receives one result. */
public interface SingleCallback<T> {
    void onResult(T result);
}
