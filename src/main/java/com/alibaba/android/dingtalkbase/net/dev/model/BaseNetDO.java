package com.alibaba.android.dingtalkbase.net.dev.model;

public class BaseNetDO {
}
