package com.alibaba.android.dingtalkim.plusonescene.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.animator.BaseConsecutiveClickAnimator;

/** The "+1" button's answer to each tap: it swells and settles back. */
public class ConsecutivePlusOneAnimator extends BaseConsecutiveClickAnimator {
    private int size;

    public ConsecutivePlusOneAnimator(Context context) {
    }

    /** size: the icon's size in pixels; offset: where the effect starts. */
    public void init(int size, int offset) {
        this.size = size;
    }

    @Override
    public void onConsecutiveClick(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.2f, 1f));
        set.setDuration(300);
        set.start();
    }
}
