package com.alibaba.android.dingtalkbase.widgets.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;

public class MotionTrackListView {

    public void setDividerHeight(int p0) {
        
    }

    public void addFooterView(View p0) {
        
    }

    public void setVisibility(int p0) {
        
    }

    public void setBackground(WaterDrawable p0) {
        
    }

    public void setBackgroundDrawable(BitmapDrawable p0) {
        
    }
}
