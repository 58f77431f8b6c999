package com.alibaba.android.rimet.extension.openapi.auth;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import java.util.List;

/** Decides which open APIs a bundle may call. */
public interface AuthHandler {
    void init();

    /** Answers the auth info of each API in apiList for the bundle. */
    void auth(String bundleId, List<String> apiList, ApiCallback<List<ApiAuthInfo>> callback);
}
