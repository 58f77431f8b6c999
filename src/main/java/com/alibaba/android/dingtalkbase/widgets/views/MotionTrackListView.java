package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's list view (its rows, dividers, footers and background as a plain list view has them).
 */
public class MotionTrackListView extends ListView {
    public MotionTrackListView(Context context) {
        super(context);
    }

    public MotionTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionTrackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
