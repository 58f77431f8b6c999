package com.alibaba.android.dingtalkui.widget.button;

public class DtProgressButton {

    public void setEnabled(boolean p0) {
        
    }

    public void showProgress() {
        
    }

    public void dismissProgress() {
        
    }
}
