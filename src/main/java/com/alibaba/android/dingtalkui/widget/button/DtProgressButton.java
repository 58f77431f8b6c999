/*
 * The progress mark is borrowed from a ProgressBar's indeterminate drawable on the first show and
 * cached, then placed as the left compound drawable. dismissProgress stops and removes it but
 * keeps the cache for the next show.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A button that can show a spinning progress mark before its text while its work runs
 * (showProgress) and hide it again (dismissProgress).
 */
public class DtProgressButton extends AbstractButton {
    private Drawable progressDrawable;

    public DtProgressButton(Context context) {
        super(context);
    }

    public DtProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        if (progressDrawable == null) {
            // A throwaway ProgressBar only lends its drawable. If it has none, nothing is shown
            // and the next call tries again.
            progressDrawable = new ProgressBar(getContext()).getIndeterminateDrawable();
            if (progressDrawable == null) {
                return;
            }
            // The mark is sized to the text size in pixels: 42 px text gives a 42 px square, with
            // half of that, 21 px, as the gap before the text.
            int size = (int) getTextSize();
            progressDrawable.setBounds(0, 0, size, size);
        }
        setCompoundDrawablePadding((int) (getTextSize() / 2));
        setCompoundDrawables(progressDrawable, null, null, null);
        if (progressDrawable instanceof Animatable) {
            ((Animatable) progressDrawable).start();
        }
    }

    public void dismissProgress() {
        if (progressDrawable instanceof Animatable) {
            ((Animatable) progressDrawable).stop();
        }
        setCompoundDrawables(null, null, null, null);
    }
}
