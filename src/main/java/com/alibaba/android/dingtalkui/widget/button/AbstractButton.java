package com.alibaba.android.dingtalkui.widget.button;

// SKELETON
public class AbstractButton {

    public void setText(String p0) {
        
    }
}
