package com.alibaba.android.teleconf.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The call float's frame that turns over when the call changes face: resetAnimation plays the turn
 * again from its start, and the listener hears it start, move and end. The float turns only to its
 * audio face, so toVideo is false.
 */
public class TeleVideoAnimationFrameLayout extends FrameLayout {

    private static final long ROTATION_DURATION_MS = 300L;

    public interface ApplyRotationAnimationListener {
        void onApplyStart(TeleVideoAnimationFrameLayout view, boolean toVideo);

        void onApplyProgress(TeleVideoAnimationFrameLayout view, boolean toVideo);

        void onApplyEnd(TeleVideoAnimationFrameLayout view, boolean toVideo);
    }

    private ApplyRotationAnimationListener animationListener;
    private ValueAnimator animator;

    public TeleVideoAnimationFrameLayout(Context context) {
        super(context);
    }

    public TeleVideoAnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(ApplyRotationAnimationListener listener) {
        this.animationListener = listener;
    }

    /** Stops a turn under way and plays it again from the start. */
    public void resetAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        setRotationY(0f);
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(ROTATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationY((Float) animation.getAnimatedValue());
                if (animationListener != null) {
                    animationListener.onApplyProgress(TeleVideoAnimationFrameLayout.this, false);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onApplyStart(TeleVideoAnimationFrameLayout.this, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setRotationY(0f);
                if (animationListener != null) {
                    animationListener.onApplyEnd(TeleVideoAnimationFrameLayout.this, false);
                }
            }
        });
        animator.start();
    }
}
