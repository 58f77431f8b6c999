package com.alibaba.android.dingtalk.extension.service;

/** A service told which bundle calls it before each hand-out. */
public interface OpenService extends IService {
    void setBundleId(String bundleId);

    void init();
}
