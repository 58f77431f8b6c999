package com.alibaba.android.dingtalk.circle.profession.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ActivityUtils;

/**
 * The guides and the like mark played over a video pager: the slide guide nudges the page up,
 * the like guide and the like mark pulse the view.
 */
public class VideoPagerAnimateView extends FrameLayout {

    private ObjectAnimator slideGuidance;
    private ObjectAnimator likeGuidance;

    public VideoPagerAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playSlideGuidance(Animator.AnimatorListener listener) {
        cancelSlideGuidance();
        setVisibility(View.VISIBLE);
        slideGuidance = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f,
                -ActivityUtils.dp2px(getContext(), 80f), 0f);
        slideGuidance.setDuration(1200);
        slideGuidance.setRepeatCount(1);
        if (listener != null) {
            slideGuidance.addListener(listener);
        }
        slideGuidance.start();
    }

    public void cancelSlideGuidance() {
        if (slideGuidance != null) {
            slideGuidance.cancel();
            slideGuidance = null;
            setTranslationY(0f);
        }
    }

    public void playLikeGuidance() {
        cancelLikeGuidance();
        likeGuidance = pulse(2);
    }

    public void cancelLikeGuidance() {
        if (likeGuidance != null) {
            likeGuidance.cancel();
            likeGuidance = null;
        }
    }

    public void playLikeAnimation() {
        pulse(0);
    }

    private ObjectAnimator pulse(int repeats) {
        setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f, 0f);
        animator.setDuration(800);
        animator.setRepeatCount(repeats);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                setAlpha(1f);
            }
        });
        animator.start();
        return animator;
    }
}
