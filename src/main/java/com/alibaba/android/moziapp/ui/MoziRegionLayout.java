/*
 * Sizes and places every child in the rectangle that regionOf gets for its index, from the layout
 * strategy or, without one, the whole area. onMeasure and onLayout ask for the same index, count
 * and size, so a child is measured exactly to the rectangle it is then laid out in.
 */
package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.moziapp.fragment.RegionLayoutStrategy;

/**
 * Lays each child out in the region its strategy gives it; without a strategy every child fills
 * the layout.
 */
public class MoziRegionLayout extends ViewGroup {

    private RegionLayoutStrategy layoutStrategy;
    private final Rect region = new Rect();

    public MoziRegionLayout(Context context) {
        super(context);
    }

    public MoziRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutStrategy(RegionLayoutStrategy layoutStrategy) {
        this.layoutStrategy = layoutStrategy;
        requestLayout();
    }

    /** The topmost shown child under the point, or null. */
    public View findChildAt(float x, float y) {
        // Walks from the last child, which draws on top; the right and bottom edges are excluded
        // so a point on a shared border hits one tile.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private Rect regionOf(int index, int width, int height) {
        // Cleared first, so a child the strategy writes nothing for gets a zero size. The one Rect
        // is reused, so callers must read it before the next call.
        region.setEmpty();
        if (layoutStrategy == null) {
            region.set(0, 0, width, height);
        } else {
            layoutStrategy.layout(index, getChildCount(), width, height, region);
        }
        return region;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            Rect r = regionOf(i, width, height);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child positions are relative to this layout, hence the width and height rather than
            // l, t, r and b.
            Rect rect = regionOf(i, r - l, b - t);
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
