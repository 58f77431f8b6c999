package com.alibaba.android.dingtalk.extension.service;

/** Wraps a host service before it is handed to a bundle. */
public interface BundleServiceWrapper<T extends IService> {
    boolean isWrapperOf(Class<?> serviceClass);

    T getService(String bundleId, T service);
}
