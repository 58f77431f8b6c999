package com.alibaba.android.dingtalk.openapi.user.service;

import com.alibaba.android.dingtalk.extension.service.IService;

/** The open API service of the signed-in account that bundles bind to. */
public interface AccountService extends IService {
}
