package com.alibaba.android.dingtalkbase.widgets;

import android.graphics.Matrix;
import android.view.ViewGroup;

public class MakeupImageView {

    public static class ScaleType {
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public void setScaleType(ScaleType p0) {
        
    }

    public void setImageMatrix(Matrix p0) {
        
    }

    public boolean getVisibility() {
        return false;
    }

    public void setVisibility(int p0) {
        
    }

    public void setForgroundDrawable(Object p0) {
        
    }
}
