package com.alibaba.android.dingtalk.circle.widget;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a list one page at a time and tells which page a fling goes to. */
public class CirclePagerSnapHelper extends PagerSnapHelper {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public OnPageSelectedListener onPageSelectedListener;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target != RecyclerView.NO_POSITION && onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(target);
        }
        return target;
    }
}
