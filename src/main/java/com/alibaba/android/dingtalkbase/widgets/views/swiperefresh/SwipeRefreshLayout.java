/*
 * Intercepts a downward drag from the child only while the child cannot scroll up. It then moves
 * the progress bar with the finger and, on release, calls onRefresh if the pull reached endOffset
 * - startOffset. The progress bar is this layout's own first child, and the scrolling content is
 * the first other child. onInterceptTouchEvent sets dragging and downY, and onTouchEvent relies on
 * both.
 */
package com.alibaba.android.dingtalkbase.widgets.views.swiperefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh around one scrolling child: pulling down while the child is at its top shows a
 * progress indicator that moves from the start to the end offset; letting go past the end offset
 * asks the listener to refresh. The indicator takes the first colour of the colour scheme.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private OnRefreshListener listener;
    private int startOffset;
    private int endOffset;
    /**
     * Finger y at the last ACTION_DOWN, from which each pull distance is measured.
     */
    private float downY;
    /**
     * Set only by onInterceptTouchEvent, once a pull passes the touch slop; a release refreshes
     * only while it is set.
     */
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        startOffset = 0;
        // 64dp by default: at density 2, this is 128 pixels.
        endOffset = (int) (64 * density);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        int size = (int) (40 * density);
        // Added in the constructor, so children from XML come after it, and target() skips it.
        addView(progress, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used; an empty array leaves the tint unchanged.
        if (colorResIds.length > 0) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(
                    getContext().getResources().getColor(colorResIds[0], getContext().getTheme())));
        }
    }

    /** The indicator's top, in pixels, when a pull starts and when it is far enough to refresh. */
    public void setProgressViewOffset(int start, int end) {
        startOffset = start;
        endOffset = end;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progress) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = target();
        // While the child can still scroll up, or while the layout is disabled, every touch stays
        // with the child.
        if (!isEnabled() || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop counts; moving up never starts a drag.
                if (!dragging && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch from downY as it stood; the ACTION_DOWN branch does not use
        // it.
        float pulled = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress.setVisibility(VISIBLE);
                // The pull is clamped to the range 0 to endOffset - startOffset. With start 0 and
                // end 128, a pull of 200 puts the indicator at 128, and a pull of -10 puts it at
                // 0.
                progress.setTranslationY(startOffset + Math.max(0f, Math.min(pulled, endOffset - startOffset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                progress.setVisibility(GONE);
                // ACTION_CANCEL hides the indicator but never refreshes. With start 0 and end 128,
                // a release at a pull of 130 refreshes and one at 100 does not.
                boolean refresh = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && pulled >= endOffset - startOffset;
                dragging = false;
                if (refresh && listener != null) {
                    listener.onRefresh();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
