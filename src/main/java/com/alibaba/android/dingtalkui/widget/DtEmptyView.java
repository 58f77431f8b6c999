package com.alibaba.android.dingtalkui.widget;

public class DtEmptyView {

    public void setVisibility(int p0) {
        
    }

    public void setDetailText(Object p0) {
        
    }

    public void a(Object p0, Object p1) {
        
    }

    public boolean getVisibility() {
        return false;
    }
}
