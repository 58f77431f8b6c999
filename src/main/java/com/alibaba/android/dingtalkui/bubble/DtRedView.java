package com.alibaba.android.dingtalkui.bubble;

public class DtRedView {

    public void setText(String p0) {
        
    }

    public void setVisibility(int p0) {
        
    }
}
