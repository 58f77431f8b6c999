package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** The screens' title bar; its title's text view can be hidden (e.g. while a search box shows). */
public class DtToolbar extends Toolbar {

    public DtToolbar(Context context) {
        super(context);
    }

    /** The text view that shows the title; null while there is none. */
    public TextView getTitleTextViewInner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), getTitle())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
