package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource;

/** Merges new data into the stored entry; true when the entry changed. */
public interface IDataStrategy {
    boolean update(Object oldData, Object newData);
}
