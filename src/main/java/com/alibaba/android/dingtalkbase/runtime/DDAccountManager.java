package com.alibaba.android.dingtalkbase.runtime;

/** A manager that lives as long as the signed-in account and is told when it goes. */
public interface DDAccountManager {
    void onDestroy();
}
