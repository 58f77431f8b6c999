package com.alibaba.android.dingtalkbase.utils;

// SKELETON
public class IActionListener {

    public void onDone() {
        
    }
}
