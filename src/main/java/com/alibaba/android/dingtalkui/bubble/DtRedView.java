/*
 * Draws the unread count badge entirely in code, with no layout resource: a rounded red
 * background, white 11sp single-line text, and a minimum size of 18dp by 18dp.
 */
package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The red badge that shows an unread count: white text, centred, on a red pill.
 */
public class DtRedView extends AppCompatTextView {

    public DtRedView(Context context) {
        this(context, null);
    }

    public DtRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF5219);
        // The radius is half the 18dp minimum height, so the ends are fully round; at density 2
        // that is 18px on a 36px tall badge, and longer counts only widen it.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        // Padding goes on the sides only, so the height stays at the minimum while wide counts get
        // room left and right.
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }
}
