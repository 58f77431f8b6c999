package com.alibaba.android.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A list that carries guide bubbles over its rows; the guides follow it as it scrolls. */
public class GuideRecyclerView extends RecyclerView {

    public GuideRecyclerView(Context context) {
        super(context);
    }

    public GuideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
