/*
 * Stacks three centred views, all hidden at first. Each setter fills one and makes it visible, so
 * a part that is never set takes no space.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * What an empty list shows instead of rows: an icon-font icon, a text and a description under it.
 */
public class RimetListEmptyView extends LinearLayout {
    private final IconFontTextView iconView;
    private final TextView textView;
    private final TextView descriptionView;

    public RimetListEmptyView(Context context) {
        this(context, null);
    }

    public RimetListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new IconFontTextView(context);
        iconView.setGravity(Gravity.CENTER);
        // 48sp, sized for a single glyph.
        iconView.setTextSize(48);
        iconView.setVisibility(GONE);
        addView(iconView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        addView(textView);
        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setVisibility(GONE);
        addView(descriptionView);
    }

    /** The icon: the icon-font glyph of the string resource resId. */
    public void setEmptyIconFontResource(int resId) {
        iconView.setText(resId);
        iconView.setVisibility(VISIBLE);
    }

    /** The text: a string resource id or the text itself. */
    public void setEmptyTextContent(Object content) {
        // An Integer is read as a string resource id; any other object shows as its
        // String.valueOf.
        if (content instanceof Integer) {
            textView.setText((Integer) content);
        } else {
            textView.setText(content == null ? null : String.valueOf(content));
        }
        // Only null hides the text; an empty string keeps the view shown, with no text.
        textView.setVisibility(content == null ? GONE : VISIBLE);
    }

    public void setEmptyDescription(String description) {
        descriptionView.setText(description);
        // Unlike the text, an empty description also hides its view.
        descriptionView.setVisibility(description == null || description.isEmpty() ? GONE : VISIBLE);
    }
}
