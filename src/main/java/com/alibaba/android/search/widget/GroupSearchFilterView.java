package com.alibaba.android.search.widget;

import android.content.Context;

/** The group filter bar of the category search page. */
public class GroupSearchFilterView extends BaseGroupSearchFilterView {
    public GroupSearchFilterView(Context context) {
        super(context);
    }
}
