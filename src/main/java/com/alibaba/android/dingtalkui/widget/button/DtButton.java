package com.alibaba.android.dingtalkui.widget.button;

public class DtButton {

    public void setEnabled(boolean p0) {
        
    }

    public void setOnClickListener(Object p0) {
        
    }
}
