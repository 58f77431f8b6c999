package com.alibaba.android.dingtalk.circle.profession.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/** The like mark that pops up where a video page was double-tapped. */
public class PagerLikeAnimator {

    private AnimatorSet running;

    public PagerLikeAnimator(Activity activity, boolean smallSize) {
    }

    public boolean isAnimating() {
        return running != null && running.isRunning();
    }

    /** Pops the view up and fades it out; key and type name the page and the mark. */
    public void start(View view, int key, int type, boolean repeat) {
        cancel();
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f, 0f));
        set.setDuration(700);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        running = set;
        set.start();
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
