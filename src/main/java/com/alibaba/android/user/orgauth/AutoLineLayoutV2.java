/*
 * Flow layout that measures and places visible children in rows from left to right, with a 4dp gap
 * between children and between rows. onMeasure and onLayout run the same wrapping walk, so both
 * must change together or children land outside the measured size.
 */
package com.alibaba.android.user.orgauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActivityUtils;

/** Lays its children out left to right, wrapping to a new line when a row is full. */
public class AutoLineLayoutV2 extends ViewGroup {

    /**
     * Gap in pixels, used both horizontally and vertically.
     */
    private final int gap;

    public AutoLineLayoutV2(Context context) {
        this(context, null);
    }

    public AutoLineLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ActivityUtils.dp2px(context, 4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test stops a child wider than the row from leaving an empty row before it;
            // such a child sits alone on its own row. Example: width 100 and gap 4, three 40-wide
            // children give x 44 then 88; the third would need 128, so it wraps.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += w + gap;
            // x includes a trailing gap, which is removed here so the width ends at the last
            // child's edge.
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the rows above plus the tallest child of the last row.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the final width with no unbounded case, which matches the measure pass
        // whenever the width was bounded.
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
