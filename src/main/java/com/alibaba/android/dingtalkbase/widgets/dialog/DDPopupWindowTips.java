package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.graphics.drawable.ColorDrawable;

public class DDPopupWindowTips {

    public static Object hintDirection;

    public void setBackgroundDrawable(ColorDrawable p0) {
        
    }

    public void setOutsideTouchable(boolean p0) {
        
    }

    public void setTouchable(boolean p0) {
        
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
        
    }
}
