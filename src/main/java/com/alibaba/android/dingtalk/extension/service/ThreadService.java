package com.alibaba.android.dingtalk.extension.service;

/** Runs bundles' work on the host's threads. Bundles may always use it. */
public interface ThreadService extends IService {
}
