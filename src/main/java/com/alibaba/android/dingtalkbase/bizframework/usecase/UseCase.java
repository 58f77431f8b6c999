package com.alibaba.android.dingtalkbase.bizframework.usecase;

// SKELETON
public class UseCase {

    public static class ResponseValue {
    }
}
