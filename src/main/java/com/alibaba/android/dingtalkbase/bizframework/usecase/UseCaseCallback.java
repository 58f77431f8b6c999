package com.alibaba.android.dingtalkbase.bizframework.usecase;

public class UseCaseCallback {

    public static class IdentifyResponse {
    }

    public void onError(String p0, String p1) {
        
    }

    public void onSuccess(IdentifyResponse p0) {
        
    }
}
