package com.alibaba.android.dingtalkbase.bizframework.usecase;

public class UseCase {

    public static class ResponseValue {
    }

    private UseCaseCallback useCaseCallback;

    /** Where the use case reports how it ended. */
    public void setUseCaseCallback(UseCaseCallback callback) {
        this.useCaseCallback = callback;
    }

    public UseCaseCallback getUseCaseCallback() {
        return useCaseCallback;
    }

    /** Starts the use case's work; its end goes to the callback. */
    public void run() {
    }
}
