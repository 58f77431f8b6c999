package com.alibaba.android.dingtalkbase.widgets.indicator;

public class PagerSlidingTabStrip {

    public static interface CustomTabProvider {
    }

    public void setCurrentItem(int p0) {
        
    }
}
