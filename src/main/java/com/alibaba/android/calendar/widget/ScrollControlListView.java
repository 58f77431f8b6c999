/*
 * A ListView that installs its own scroll listener in the constructor and feeds every onScroll to
 * checkEdges. That method works out whether the top and bottom are at their edges now, compares
 * this with the remembered atTop and atBottom, and calls the listener only when a state flips.
 * Calling setOnScrollListener on this list replaces the installed listener, and edge reports stop.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that tells its listener when its scroll reaches or leaves the top and the bottom edge. */
public class ScrollControlListView extends ListView {

    /** Edges of the list's scroll. */
    public interface OnScrollListViewListener {
        void onReachTheTopEdge();

        void onLeaveTheTopEdge();

        void onReachTheBottomEdge();

        void onLeaveTheBottomEdge();
    }

    private OnScrollListViewListener scrollListViewListener;
    /**
     * atTop starts true, so a list first shown at its top reports nothing. atBottom starts false,
     * so a list whose items all fit gets onReachTheBottomEdge on its first scroll callback.
     */
    private boolean atTop = true;
    private boolean atBottom;

    public ScrollControlListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkEdges(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setOnScrollListViewListener(OnScrollListViewListener listener) {
        this.scrollListViewListener = listener;
    }

    // Each edge is told once when reached and once when left.
    void checkEdges(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no listener or no items, the remembered states are left as they are, so the next
        // real change is still measured against them.
        if (scrollListViewListener == null || totalItemCount == 0) {
            return;
        }
        // At the top only when item 0 is first and its top is not above the top padding. For
        // example, item 0 scrolled up by 1px makes this false.
        boolean top = firstVisibleItem == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        // For example, 20 items with the first at 15 and 5 visible gives 15 + 5 >= 20, and the
        // last child must also end within the bottom padding.
        boolean bottom = firstVisibleItem + visibleItemCount >= totalItemCount
                && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
        if (top != atTop) {
            atTop = top;
            if (top) {
                scrollListViewListener.onReachTheTopEdge();
            } else {
                scrollListViewListener.onLeaveTheTopEdge();
            }
        }
        if (bottom != atBottom) {
            atBottom = bottom;
            if (bottom) {
                scrollListViewListener.onReachTheBottomEdge();
            } else {
                scrollListViewListener.onLeaveTheBottomEdge();
            }
        }
    }
}
