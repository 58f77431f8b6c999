package com.alibaba.android.dingtalkbase.bizframework.ipc;

// SKELETON
public class DDServiceManager {

    public static void init() {
        
    }
}
