package com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the senders of a fold out in lines, left to right, starting a new line when one is full,
 * and tells how many lines that took.
 */
public class CombinedMsgSenderLayoutManager extends RecyclerView.LayoutManager {

    /** Told after each layout: the lines used, and whether every item fitted in the height given. */
    public interface LayoutCallback {
        void onLayout(int lineCount, boolean fill);
    }

    private LayoutCallback layoutCallback;

    public CombinedMsgSenderLayoutManager(Context context) {
    }

    /** Ready for use: the list is measured from its items. */
    public void init() {
        setItemPrefetchEnabled(false);
    }

    public void setLayoutCallback(LayoutCallback callback) {
        this.layoutCallback = callback;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = state.getItemCount() > 0 ? 1 : 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
                lines++;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (layoutCallback != null && !state.isPreLayout()) {
            layoutCallback.onLayout(lines, getHeight() <= 0 || y + lineHeight <= getHeight());
        }
    }
}
