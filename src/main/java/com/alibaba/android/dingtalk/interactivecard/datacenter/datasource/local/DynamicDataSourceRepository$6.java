package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

/** Clears the held dynamic data. */
public final class DynamicDataSourceRepository$6 implements Runnable {
    private final DynamicDataSourceRepository repository;

    public DynamicDataSourceRepository$6(DynamicDataSourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        repository.dynamicDataStore.clear();
    }
}
