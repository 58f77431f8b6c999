package com.alibaba.android.dingtalk.extension.service;

/** Shows the host's toasts for bundles. Bundles may always use it. */
public interface ToastService extends IService {
}
