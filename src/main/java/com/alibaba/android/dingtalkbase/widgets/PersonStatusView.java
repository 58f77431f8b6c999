package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a person's status line (icon and text) on cards and in chats; a text view that the
 * binders fill.
 */
public class PersonStatusView extends AppCompatTextView {
    public PersonStatusView(Context context) {
        super(context);
    }

    public PersonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
