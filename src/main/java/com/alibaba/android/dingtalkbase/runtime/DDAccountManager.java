package com.alibaba.android.dingtalkbase.runtime;

// SKELETON
public interface DDAccountManager {
}
