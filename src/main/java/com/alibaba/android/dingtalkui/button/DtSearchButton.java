package com.alibaba.android.dingtalkui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The search entry drawn as a button: a clickable text (its search icon is the left compound
 * drawable) that opens the search screen.
 */
public class DtSearchButton extends AppCompatTextView {

    public DtSearchButton(Context context) {
        this(context, null);
    }

    public DtSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
