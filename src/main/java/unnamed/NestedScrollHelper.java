/*
 * Helpers for a parent RecyclerView that hosts one nested scrolling child card. dispatchOverScroll
 * reports consumed and leftover scroll distance to a parent implementing IOverScroll, while
 * hasPartiallyVisibleNestedChild and tryScrollNestedChild inspect the parent's laid-out rows to
 * decide whether scrolling belongs to the nested child. Both of those return false unless the view
 * is a ParentRecyclerView with a nested child set.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollChild;
import com.belrovia.wealth.ls.core.view.nestedscroll.overscroll.IOverScroll;
import com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.ParentRecyclerView;

/**
 * 主要提供嵌套滚动时向child分发滚动事件的方法
 */
public final class NestedScrollHelper {

    /***
     * 从外部滚动导致的OverScroll
     * 当外层尝试滚动(scrollBy)的时候，可能无法完全滚动 requestedPx（剩余滚动px），转发给IOverScroll
     */
    public static int dispatchOverScroll(RecyclerView rv, int requestedPx, int scrolledByChildPx) {
        int remain;
        // Whenever the inner content scrolled at all, onDisabledDirection is first called with 0.
        if (scrolledByChildPx != 0 && rv instanceof IOverScroll) {
            ((IOverScroll) rv).onDisabledDirection(0);
        }

        int consumedPx = scrolledByChildPx;
        // remain is what was requested but not scrolled, e.g. 120 requested and 80 consumed leaves
        // 40.
        remain = requestedPx - consumedPx;
        // With distance left over, the parent gets the requested direction and the leftover; a
        // positive leftover while settling also signals the bottom edge, otherwise the consumed
        // amount is reported as scrolled.
        if (remain != 0 && rv instanceof IOverScroll) {
            ((IOverScroll) rv).onDisabledDirection(requestedPx);
            ((IOverScroll) rv).onReachedEdge(remain, 0);
            if (remain > 0 && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                ((IOverScroll) rv).onReachBottomEdge();
            }
        } else if (rv instanceof IOverScroll) {
            ((IOverScroll) rv).onScrolled(consumedPx);
        }

        // Views without IOverScroll get no callbacks but the caller still receives the leftover
        // distance.
        return remain;
    }

    /**
     * 是否有未完整展开的可嵌套滚动子卡
     */
    public static boolean hasPartiallyVisibleNestedChild(RecyclerView rv) {
        if (!(rv instanceof ParentRecyclerView)) {
            return false;
        }

        NestedScrollChild nestedScrollChild = ((ParentRecyclerView) rv).getNestedScrollChild();
        if (nestedScrollChild == null) {
            return false;
        }

        int childSize = rv.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = rv.getChildAt(i);
            // Partly visible means the matching row's top is below the parent's top or its bottom
            // is above the parent's bottom, in parent coordinates.
            if (isChildOf(childView, nestedScrollChild)) {
                // 子卡没有完全出现
                if (childView.getTop() > 0 || childView.getBottom() < rv.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 内层卡片向嵌套卡片分发scroll时，不消耗任何滚动距离，将滚动转入nested child
     *
     * @param checkNestedChildPartlyVisible 为true时，子卡完全出现也将滚动转入子卡
     */
    public static boolean tryScrollNestedChild(RecyclerView rv, int requestedPx, int scrolledByChildPx, boolean checkNestedChildPartlyVisible) {
        if (!(rv instanceof ParentRecyclerView)) {
            return false;
        }

        ParentRecyclerView parentRecyclerView = ((ParentRecyclerView) rv);
        NestedScrollChild nestedScrollChild = parentRecyclerView.getNestedScrollChild();
        if (nestedScrollChild == null) {
            return false;
        }

        // The handoff proceeds only when the requested distance was fully consumed, e.g. 50
        // requested and 50 scrolled gives 0.
        int remain = requestedPx - scrolledByChildPx;
        if (remain != 0) {
            return false;
        }

        int childSize = rv.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = rv.getChildAt(i);
            if (isChildOf(childView, nestedScrollChild)) {
                // 子卡没有完全出现
                boolean consumeRequestedPx = childView.getTop() > 0 || childView.getBottom() < rv.getHeight();
                // 要求检查时，子卡完全出现也转入子卡
                if (checkNestedChildPartlyVisible && childView.getTop() <= 0 && childView.getBottom() >= rv.getHeight()) {
                    consumeRequestedPx = true;
                }
                // 子卡接受该方向的嵌套滚动
                consumeRequestedPx = consumeRequestedPx || parentRecyclerView.acceptNestedScroll(requestedPx);

                if (consumeRequestedPx) {
                    // Only the first matching row triggers the notification, after which the
                    // method returns.
                    nestedScrollChild.onScrolledByNestedParent(parentRecyclerView);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * child是否就是parent，或是parent的直接子View
     */
    private static boolean isChildOf(View parent, NestedScrollChild child) {
        // Matches when the row view is the nested child itself or its direct parent; deeper
        // nesting does not match.
        if (parent == child) {
            return true;
        }

        if (child instanceof View) {
            return ((View) child).getParent() == parent;
        }

        return false;
    }

}
