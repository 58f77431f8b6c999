package com.alibaba.android.dingtalk.extension.service;

/** Asks the user for the permissions bundles use. Bundles may always use it. */
public interface PermissionService extends IService {
}
