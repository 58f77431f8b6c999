package com.alibaba.dingtalk.holmesinterface;

// SKELETON
public class OnFlush {

    public void onFlushFinished() {
        
    }
}
