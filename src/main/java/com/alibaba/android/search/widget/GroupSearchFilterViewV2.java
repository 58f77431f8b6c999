package com.alibaba.android.search.widget;

import android.content.Context;

/** The group filter bar's newer version (the "group filter v2" switch). */
public class GroupSearchFilterViewV2 extends BaseGroupSearchFilterView {
    public GroupSearchFilterViewV2(Context context) {
        super(context);
    }
}
