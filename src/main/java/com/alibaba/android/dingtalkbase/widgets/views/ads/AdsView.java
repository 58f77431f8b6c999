package com.alibaba.android.dingtalkbase.widgets.views.ads;

// SKELETON
public class AdsView {

    public void setVisibility(int p0) {
        
    }
}
