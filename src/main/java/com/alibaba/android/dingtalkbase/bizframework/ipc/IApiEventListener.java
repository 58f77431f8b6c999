package com.alibaba.android.dingtalkbase.bizframework.ipc;

// SKELETON
public class IApiEventListener {
}
