package com.alibaba.android.search.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The group search's filter bar. */
public class BaseGroupSearchFilterView extends LinearLayout {
    public BaseGroupSearchFilterView(Context context) {
        super(context);
    }
}
