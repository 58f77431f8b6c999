package com.alibaba.android.dingtalkbase.widgets.views.ads;

public class AdsView {

    public void setVisibility(int p0) {
        
    }
}
