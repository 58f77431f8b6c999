package com.alibaba.android.search.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of an adapter's items (the search tabs): the items are laid out in a row and
 * rebuilt whenever the adapter's data changes; scrollToPosition brings an item into view.
 */
public class DDHorizontalScrollView extends HorizontalScrollView {

    private final LinearLayout row;
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public DDHorizontalScrollView(Context context) {
        this(context, null);
    }

    public DDHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /** The view of the item at position, or null. */
    public View getItemView(int position) {
        return position >= 0 && position < row.getChildCount() ? row.getChildAt(position) : null;
    }

    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
    }

    /** Scrolls so that the item at position is in view; nothing for a position off the strip. */
    public void scrollToPosition(final int position) {
        final View item = getItemView(position);
        if (item == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, item.getLeft() - getWidth() / 3), 0);
            }
        });
    }

    /** The same as scrollToPosition. */
    public void scrollToItem(int position) {
        scrollToPosition(position);
    }
}
