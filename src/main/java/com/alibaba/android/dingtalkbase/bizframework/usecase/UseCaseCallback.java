package com.alibaba.android.dingtalkbase.bizframework.usecase;

/** Told how a use case ended: its response, or an error code and message. */
public interface UseCaseCallback {

    void onSuccess(UseCase.ResponseValue response);

    void onError(String code, String message);
}
