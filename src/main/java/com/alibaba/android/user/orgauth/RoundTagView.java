package com.alibaba.android.user.orgauth;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;

import unnamed.ActivityUtils;

/** A small rounded badge: an optional icon glyph and a word. */
public class RoundTagView extends LinearLayout {

    private final DtIconFontTextView iconView;
    private final TextView textView;

    public RoundTagView(Context context) {
        this(context, null);
    }

    public RoundTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ActivityUtils.dp2px(context, 4f);
        setPadding(pad, 0, pad, 0);
        iconView = new DtIconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        addView(iconView);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** An icon glyph before the word, in its colour. */
    public void setIcon(String iconText, int color) {
        iconView.setText(iconText);
        iconView.setTextColor(color);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }
}
