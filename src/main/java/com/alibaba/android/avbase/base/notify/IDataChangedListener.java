package com.alibaba.android.avbase.base.notify;

/** Told of each piece of data pushed to the live module. */
public interface IDataChangedListener<T> {
    void onDataChanged(T data);
}
