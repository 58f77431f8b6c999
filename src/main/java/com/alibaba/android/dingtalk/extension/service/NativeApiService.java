package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;

import unnamed.ApiRequest;

/** The host's APIs that a bundle calls by name; the answer comes to the callback. */
public interface NativeApiService extends IService {
    void invokeAsync(ApiRequest request, ApiCallback callback);
}
