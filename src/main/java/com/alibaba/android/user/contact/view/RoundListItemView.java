/*
 * Builds a vertical row in code: a title with a tip text below it, padded 16dp at the sides and
 * half that at top and bottom. The title can come from the layout's android:text attribute. The
 * tip stays hidden until setTips gives it non-empty text.
 */
package com.alibaba.android.user.contact.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.R;

/** A row of a rounded card: a title with an optional tip under it. */
public class RoundListItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView tipsView;

    public RoundListItemView(Context context) {
        this(context, null);
    }

    public RoundListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = ActivityUtils.dp2px(context, 16f);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.ui_common_level1_base_color));
        tipsView = new TextView(context);
        tipsView.setTextColor(getResources().getColor(R.color.ui_common_level3_base_color));
        addView(titleView);
        addView(tipsView);
        // Only a resource reference is read from android:text; literal text in the layout yields 0
        // and leaves the title empty.
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (text != 0) {
            titleView.setText(text);
        }
        tipsView.setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTips(CharSequence tips) {
        tipsView.setText(tips);
        // A null or empty tip hides the view again, so no blank line is left under the title.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
    }
}
