package com.alibaba.android.calendar.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round floating button of the schedule page's menu, showing an icon glyph. */
public class CalendarFloatingActionButton extends ImageView {
    public CalendarFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
