/*
 * Adds the given spacing to the left of every item except the first, so n items in a row get n - 1
 * gaps.
 */
package com.alibaba.android.dingtalk.circle.profession.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the given space between the items of a horizontal circle list. */
public class ProfessionCircleSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public ProfessionCircleSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position, which gives -1, also gets the spacing; the other sides
        // stay unchanged.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : spacing;
    }
}
