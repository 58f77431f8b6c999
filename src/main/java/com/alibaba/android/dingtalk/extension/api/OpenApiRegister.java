package com.alibaba.android.dingtalk.extension.api;

import java.util.List;

import unnamed.OpenApi;

/** Hands the open API manager a set of API groups. */
public interface OpenApiRegister {
    List<OpenApi> getOpenApis();
}
