package com.alibaba.android.dingtalkbase.widgets.animator;

public class BaseConsecutiveClickAnimator {

    /** A tap in a run of taps on target. */
    public void onConsecutiveClick(android.view.View target) {
    }
}
