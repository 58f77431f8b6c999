package com.alibaba.android.dingtalk.openapi.user.service;

import com.alibaba.android.dingtalk.extension.service.IService;

/** The open API service of the user's orgs that bundles bind to. */
public interface OrgService extends IService {
}
