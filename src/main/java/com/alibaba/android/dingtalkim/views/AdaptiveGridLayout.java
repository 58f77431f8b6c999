package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/** The forward page's header grid of items. */
public class AdaptiveGridLayout extends GridLayout {

    public AdaptiveGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
