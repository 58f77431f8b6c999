package com.alibaba.android.dingtalkbase.runtime;

public interface DDAccountManager {
}
