package com.alibaba.android.ding.base.objects;

import android.content.Context;
import android.widget.FrameLayout;

/** The footer under the schedule list, brought up to date on refresh. */
public abstract class ISolicitudeFooterView extends FrameLayout {
    protected ISolicitudeFooterView(Context context) {
        super(context);
    }

    public abstract void refresh();
}
