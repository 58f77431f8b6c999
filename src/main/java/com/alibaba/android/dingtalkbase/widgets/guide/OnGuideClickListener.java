/*
 * Callbacks for a guide view's two taps; both do nothing unless overridden.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

public class OnGuideClickListener {

    public void onNextClick() {
        
    }

    public void onCancelClick() {
        
    }
}
