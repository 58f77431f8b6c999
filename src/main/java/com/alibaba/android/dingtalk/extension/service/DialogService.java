package com.alibaba.android.dingtalk.extension.service;

/** Shows the host's dialogs for bundles. Bundles may always use it. */
public interface DialogService extends IService {
}
