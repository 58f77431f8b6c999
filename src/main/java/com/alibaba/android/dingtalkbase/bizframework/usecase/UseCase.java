package com.alibaba.android.dingtalkbase.bizframework.usecase;

public class UseCase {

    public static class ResponseValue {
    }
}
