package com.alibaba.android.user.contact.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ActivityUtils;
import unnamed.R;

/** A card of rows with rounded corners; hidden rows are left out of the card. */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshRoundCorners();
    }

    /** Rounds the card, or hides it when none of its rows is visible. */
    public void refreshRoundCorners() {
        boolean anyVisible = false;
        for (int i = 0; i < getChildCount(); i++) {
            anyVisible |= getChildAt(i).getVisibility() == View.VISIBLE;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.ui_common_fg_color));
        background.setCornerRadius(ActivityUtils.dp2px(getContext(), 8f));
        setBackground(background);
        if (getChildCount() > 0) {
            setVisibility(anyVisible ? View.VISIBLE : View.GONE);
        }
    }
}
