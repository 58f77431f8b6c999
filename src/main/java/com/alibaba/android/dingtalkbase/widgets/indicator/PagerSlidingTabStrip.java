package com.alibaba.android.dingtalkbase.widgets.indicator;

// SKELETON
public class PagerSlidingTabStrip {

    public static interface CustomTabProvider {
    }

    public void setCurrentItem(int p0) {
        
    }
}
