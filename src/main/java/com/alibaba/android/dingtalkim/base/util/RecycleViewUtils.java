/*
 * A static helper that asks an adapter to rebind rows. A null positions array refreshes every row;
 * otherwise each listed position is notified in turn.
 */
package com.alibaba.android.dingtalkim.base.util;

import androidx.recyclerview.widget.RecyclerView;

/** Redraws a list's rows: the whole list, or the given positions' rows. */
public final class RecycleViewUtils {
    private RecycleViewUtils() {
    }

    public static void refresh(RecyclerView recyclerView, RecyclerView.Adapter adapter, int[] positions) {
        // Does nothing when either the view or the adapter is missing.
        if (recyclerView == null || adapter == null) {
            return;
        }
        if (positions == null) {
            adapter.notifyDataSetChanged();
        } else {
            // A repeated position is notified twice, and an empty array notifies nothing.
            for (int position : positions) {
                adapter.notifyItemChanged(position);
            }
        }
    }
}
