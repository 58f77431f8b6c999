/*
 * Drives one category's fold or unfold. A 300 ms animator runs a ratio from 0 to 1 when expanding
 * or from 1 to 0 when folding. On each frame it passes the ratio and the category to every holder
 * registered through applyTo. finishRunnable ends the animation: it cancels the animator, then
 * runs onFinish.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

import unnamed.SessionViewHolder;

/**
 * One category's fold or unfold: the category's rows bound while it runs move their tips with
 * the animation; when it ends (or its time is up) onFinish runs.
 */
public class SessionItemExpandFoldAnim {
    public final long categoryType;
    public final boolean expand;
    public final Map<String, SessionViewHolder> animatingHolders = new HashMap<>();
    public Map<String, SessionViewHolder> pendingHolders;
    public final ValueAnimator animator;
    public Runnable onFinish;
    /**
     * Set by finishRunnable so that running it again does nothing: no second cancel and no second
     * onFinish.
     */
    private boolean finished;
    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            animator.cancel();
            if (onFinish != null) {
                onFinish.run();
            }
        }
    };

    public SessionItemExpandFoldAnim(boolean expand, long categoryType) {
        this.expand = expand;
        this.categoryType = categoryType;
        this.animator = expand ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        this.animator.setDuration(300L);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                for (SessionViewHolder holder : animatingHolders.values()) {
                    holder.onSwipeMove(ratio, SessionItemExpandFoldAnim.this.categoryType);
                }
            }
        });
    }

    /** The holder takes part in the running animation. */
    public void applyTo(SessionViewHolder holder) {
        // Keyed by identity, so adding the same holder again replaces its entry rather than moving
        // it twice per frame.
        String key = String.valueOf(System.identityHashCode(holder));
        animatingHolders.put(key, holder);
        // A holder that joins mid-run jumps to the current ratio at once instead of waiting for
        // the next frame; one added before the start waits for the first update.
        if (animator.isRunning()) {
            holder.onSwipeMove((Float) animator.getAnimatedValue(), categoryType);
        }
    }
}
