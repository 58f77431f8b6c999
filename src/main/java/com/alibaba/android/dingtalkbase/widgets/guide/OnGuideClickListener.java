package com.alibaba.android.dingtalkbase.widgets.guide;

// SKELETON
public class OnGuideClickListener {

    public void onNextClick() {
        
    }

    public void onCancelClick() {
        
    }
}
