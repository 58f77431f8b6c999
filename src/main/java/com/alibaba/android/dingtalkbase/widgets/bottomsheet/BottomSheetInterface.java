package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

public class BottomSheetInterface {

    public void show() {
        
    }

    public void setHeight(float p0, boolean p1) {
        
    }

    public int getHeight() {
        return 0;
    }

    public void dismiss() {
        
    }
}
