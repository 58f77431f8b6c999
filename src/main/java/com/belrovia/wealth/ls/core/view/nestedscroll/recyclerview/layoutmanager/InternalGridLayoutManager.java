/*
 * Makes a grid layout manager wrap each vertical scroll in NestedScrollHelper calls. It keeps the
 * RecyclerView it is attached to, from onAttachedToWindow until onDetachedFromWindow, so that the
 * calls in scrollVerticallyBy have a view to work with.
 */
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.NestedScrollHelper;

/**
 * 支持嵌套滚动的网格布局管理器
 */
public class InternalGridLayoutManager extends GridLayoutManager {
    /**
     * Null before attach and after detach, and the helper calls then receive null.
     */
    private RecyclerView mAttachedRecyclerView;

    public InternalGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // This is sampled before super scrolls, so it describes the children as they were laid out
        // before this step.
        boolean visibleNestedChild = NestedScrollHelper.hasPartiallyVisibleNestedChild(mAttachedRecyclerView);
        int scrolledResult = super.scrollVerticallyBy(dy, recycler, state);
        NestedScrollHelper.tryScrollNestedChild(mAttachedRecyclerView, dy, scrolledResult, visibleNestedChild);
        int leftOffset = NestedScrollHelper.dispatchOverScroll(mAttachedRecyclerView, dy, scrolledResult);
        // Returning 0 tells RecyclerView that none of dy was consumed, even when super did move
        // the content.
        if(leftOffset != 0){
            return 0;
        }
        return scrolledResult;
    }
}
