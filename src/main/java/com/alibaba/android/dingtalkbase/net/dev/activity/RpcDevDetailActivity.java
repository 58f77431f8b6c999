package com.alibaba.android.dingtalkbase.net.dev.activity;

// SKELETON
public class RpcDevDetailActivity {
}
