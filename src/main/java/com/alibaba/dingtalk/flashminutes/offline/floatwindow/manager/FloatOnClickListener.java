package com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager;

// SKELETON
public class FloatOnClickListener {

    public void onClick() {
        
    }
}
