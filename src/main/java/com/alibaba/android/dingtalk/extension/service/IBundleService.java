package com.alibaba.android.dingtalk.extension.service;

/** A service that checks its calling bundle's permissions through the handler it is given. */
public interface IBundleService extends IService {
    void setPermissionHandler(PermissionHandler handler);
}
