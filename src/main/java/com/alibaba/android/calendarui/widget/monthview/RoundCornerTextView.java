package com.alibaba.android.calendarui.widget.monthview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.R;

/** An event chip of a month cell: its title on a rounded background, redrawn by refresh(). */
public class RoundCornerTextView extends AppCompatTextView {

    public RoundCornerTextView(Context context) {
        super(context);
    }

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Paints the chip's background and gives its title the chip's text colour. */
    public void refresh() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.calendar_full_month_cell_selected_color));
        background.setCornerRadius(getResources().getDimension(R.dimen.dp2));
        setBackground(background);
        setTextColor(getResources().getColor(R.color.ui_common_level1_base_color));
        invalidate();
    }
}
