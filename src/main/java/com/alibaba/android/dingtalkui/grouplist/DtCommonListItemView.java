package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a grouped list: a main title, an optional custom view, a right-hand text, an action
 * title, a check mark shown while the row is selected, and a divider at the bottom.
 */
public class DtCommonListItemView extends LinearLayout {
    public final TextView titleMain;
    public final FrameLayout customContainer;
    public final TextView rightText;
    public final TextView actionTitle;
    /** The check mark; shown while the row is selected. */
    public final TextView selectView;
    public final View endDivider;

    public DtCommonListItemView(Context context) {
        this(context, null);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        titleMain = new TextView(context) {
            /** The check mark takes the title's colour, so it reads on the row as the title does. */
            @Override
            public void setTextColor(int color) {
                super.setTextColor(color);
                selectView.setTextColor(color);
            }
        };
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleMain.setText(a.getText(0));
        a.recycle();
        row.addView(titleMain, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customContainer = new FrameLayout(context);
        row.addView(customContainer, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        rightText = new TextView(context);
        row.addView(rightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionTitle = new TextView(context);
        row.addView(actionTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectView = new TextView(context);
        selectView.setText("\u2713");
        selectView.setVisibility(GONE);
        row.addView(selectView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        endDivider = new View(context);
        addView(endDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** Puts the view in the row's middle, in place of any earlier one. */
    public void setCustomView(View view) {
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
        }
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setActionTitle(String title) {
        actionTitle.setText(title);
    }

    /** Shows the check mark when checked, hides it otherwise. */
    public void setSelectorChecked(boolean checked) {
        selectView.setVisibility(checked ? VISIBLE : GONE);
    }
}
