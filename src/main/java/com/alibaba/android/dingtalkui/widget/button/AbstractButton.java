package com.alibaba.android.dingtalkui.widget.button;

public class AbstractButton {

    public void setText(String p0) {
        
    }
}
