package com.alibaba.android.calendar.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The create panel's column of buttons; a tap on the panel itself goes to its menu-button listener. */
public class FloatingActionMenu extends LinearLayout {
    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuButtonClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
