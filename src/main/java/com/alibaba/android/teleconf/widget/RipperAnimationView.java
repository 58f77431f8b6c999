/*
 * The image view scales and fades itself from a float animator that repeats forever.
 * startAnimation cancels any earlier animator first, so only one drives the view. stopAnimation
 * cancels it and drops it, leaving scale and alpha as the last frame set them.
 */
package com.alibaba.android.teleconf.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/** A sound-wave picture that ripples (grows and fades, over and over) while a room is being looked for. */
public class RipperAnimationView extends AppCompatImageView {

    private ValueAnimator animator;

    public RipperAnimationView(Context context) {
        super(context);
    }

    public RipperAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRipperDrawable(int drawableRes) {
        setImageResource(drawableRes);
    }

    public void startAnimation() {
        stopAnimation();
        animator = ValueAnimator.ofFloat(0.6f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setScaleX(value);
            setScaleY(value);
            // Alpha mirrors scale: at 0.6 scale the view is fully opaque, and at 1.0 scale it has
            // faded to 0.6.
            setAlpha(1.6f - value);
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
