package com.alibaba.android.rimet.extension.openapi.auth.model;

/** Whether a bundle may call an open API. */
public class ApiAuthInfo {
    public final String name;
    public final boolean validateResult;

    public ApiAuthInfo(String name, boolean validateResult) {
        this.name = name;
        this.validateResult = validateResult;
    }
}
