package com.alibaba.android.dingtalkbase.utils;

/**
 * Receives a value that is supplied later.
 */
public interface ISupplyListener<T> {
    void onGetResult(T result);
}
