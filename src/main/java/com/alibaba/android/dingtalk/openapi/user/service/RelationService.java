package com.alibaba.android.dingtalk.openapi.user.service;

import com.alibaba.android.dingtalk.extension.service.IService;

/** The open API service of the user's contacts and relations that bundles bind to. */
public interface RelationService extends IService {
}
