package com.alibaba.android.dingtalkbase.widgets;

import android.view.View.OnClickListener;

public class PersonStatusView {

    public void setCompoundDrawables(Object p0, Object p1, Object p2, Object p3) {
        
    }

    public void setMaxLines(int p0) {
        
    }

    public void setEllipsize(Object p0) {
        
    }

    public Object setOnClickListener(OnClickListener p0) {
        return null;
    }

    public void setVisibility(int p0) {
        
    }
}
