package com.alibaba.android.avbase.utils;

/** The outcome of an action: its result, or why it did not happen. */
public interface SimpleCallBack<T> {
    void onSuccess(T result);

    void onFail(Object reason);
}
