package com.alibaba.android.dingtalkbase.widgets.dialog;

// SKELETON
public class DDPopupWindow {

    public void dismiss() {
        
    }
}
