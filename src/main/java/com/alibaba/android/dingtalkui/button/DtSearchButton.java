package com.alibaba.android.dingtalkui.button;

import android.graphics.drawable.Drawable;

public class DtSearchButton {

    public void setOnClickListener(Object p0) {
        
    }

    public Drawable getCompoundDrawables() {
        return null;
    }
}
