package com.alibaba.android.dingtalkbase.net.dev.model;

// SKELETON
public class BaseNetDO {
}
