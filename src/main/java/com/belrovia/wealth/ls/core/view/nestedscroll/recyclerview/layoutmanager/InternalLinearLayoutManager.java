/*
 * Makes a linear layout manager route vertical scrolling through NestedScrollHelper and turns off
 * predictive item animations. The helper gets its RecyclerView from the public recyclerView field,
 * which callers have to set. Both canScroll checks also depend on scrollEnabled.
 */
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ExposerLogger;
import unnamed.NestedScrollHelper;

public class InternalLinearLayoutManager extends LinearLayoutManager {
    /**
     * No code in this class assigns it, and until it is set the helper calls receive null.
     */
    public RecyclerView recyclerView;

    public InternalLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The byte is ignored; this constructor only selects a vertical, non-reversed layout.
     */
    public InternalLinearLayoutManager(Context context, byte unused) {
        super(context, VERTICAL, false);
    }

    public InternalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts true; while it is false, neither direction can scroll, whatever the orientation.
     */
    private boolean scrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        try {
            // This is read before super scrolls, so it reflects the layout before this step.
            boolean hasPartiallyVisible = NestedScrollHelper.hasPartiallyVisibleNestedChild(recyclerView);
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
            NestedScrollHelper.tryScrollNestedChild(recyclerView, dy, scrolled, hasPartiallyVisible);
            int leftDelta = NestedScrollHelper.dispatchOverScroll(recyclerView, dy, scrolled);
            // A non-zero leftover makes the method report 0 consumed pixels to RecyclerView.
            if (leftDelta != 0) {
                return 0;
            }
            return scrolled;
        }catch (Exception e){
            // Any exception from super or the helpers is logged by its message only, and the step
            // then counts as fully unconsumed.
            ExposerLogger.error2("InternalLinearLayoutManager",e.getMessage());
        }
        return 0;
    }
}
