package com.alibaba.android.dingtalk.openapi.user.service;

import com.alibaba.android.dingtalk.extension.service.IService;

/** The open API service of the user pages to open that bundles bind to. */
public interface UserNavService extends IService {
}
