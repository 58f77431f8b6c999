package com.alibaba.android.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A tip over the results, such as the organisations the keyword was found in; hidden when empty. */
public class SearchTipsView extends TextView {

    public SearchTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void showTips(String keyword, String text, boolean clickable) {
        setText(text);
        setClickable(clickable);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
