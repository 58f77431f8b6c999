package com.alibaba.android.dingtalkbase.widgets.dialog;

public class DDPopupWindow {

    public void dismiss() {
        
    }
}
