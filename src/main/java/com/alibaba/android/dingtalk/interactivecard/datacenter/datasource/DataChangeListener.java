package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource;

import java.util.Collection;

/** Told of changes to a repository's data. */
public interface DataChangeListener<T> {
    void onDataAdded(Collection<T> data);

    void onDataRemoved(Collection<T> data);

    void onDataUpdated(Collection<T> data);

    void onDataClear();

    /** Entries whose server version went past their local version. */
    void onVersionUpdated(Collection<T> data);
}
