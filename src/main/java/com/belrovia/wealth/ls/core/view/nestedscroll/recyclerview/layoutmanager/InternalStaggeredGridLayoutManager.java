/*
 * Makes a staggered grid layout manager wrap each vertical scroll with NestedScrollHelper calls.
 * Those calls receive the RecyclerView captured in onAttachedToWindow and cleared in
 * onDetachedFromWindow, so it is null while the manager is detached.
 */
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.NestedScrollHelper;

/**
 * 支持嵌套滚动的交错网格布局管理器
 */
public class InternalStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private RecyclerView mAttachedRecyclerView;

    public InternalStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mAttachedRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mAttachedRecyclerView = null;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Taken before super moves anything, so it describes the layout before the scroll.
        boolean visibleNestedChild = NestedScrollHelper.hasPartiallyVisibleNestedChild(mAttachedRecyclerView);
        int scrolledResult = super.scrollVerticallyBy(dy, recycler, state);
        NestedScrollHelper.tryScrollNestedChild(mAttachedRecyclerView, dy, scrolledResult, visibleNestedChild);
        // dispatchOverScroll receives both the requested dy and the amount super actually
        // consumed.
        int leftDelta = NestedScrollHelper.dispatchOverScroll(mAttachedRecyclerView, dy, scrolledResult);
        // A non-zero leftover means 0 is reported, so RecyclerView treats the whole dy as
        // unconsumed.
        if (leftDelta != 0) {
            return 0;
        }
        return scrolledResult;
    }
}
