/*
 * Builds a vertical, centred stack of four text views once in the constructor: a glyph, a title, a
 * detail line and an action. The setters then fill one view each through the shared show helper,
 * which also decides whether that view is visible. All four start hidden, so a view appears only
 * after its setter gives it non-empty text.
 */
package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * What a list shows when it is empty: an icon-font glyph, a title, a detail line and an optional
 * action button, stacked and centred. A text or action set to null hides its line.
 */
public class DtEmptyView extends LinearLayout {
    private final TextView iconView;
    private final TextView titleView;
    private final TextView detailView;
    private final TextView actionView;

    public DtEmptyView(Context context) {
        this(context, null);
    }

    public DtEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The gap is 8 dp converted to pixels, so a density of 2 gives 16 px. It is each child's
        // top margin and the action's vertical padding, and twice it is the action's horizontal
        // padding.
        int gap = (int) (8 * context.getResources().getDisplayMetrics().density);

        iconView = new IconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        iconView.setTextColor(0xFFBFBFBF);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        detailView.setTextColor(0xFF999999);
        actionView = new TextView(context);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setTextColor(0xFF3296FA);
        actionView.setPadding(gap * 2, gap, gap * 2, gap);

        // Every child is centred, hidden and added with the same top margin, in the order icon,
        // title, detail, action, which fixes how they stack.
        for (TextView view : new TextView[]{iconView, titleView, detailView, actionView}) {
            view.setGravity(Gravity.CENTER);
            view.setVisibility(GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            addView(view, params);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty string hides the view too. The text
     * is still set, so a hidden view keeps what it was given.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setIconText(String icon) {
        show(iconView, icon);
    }

    public void setTitleText(String title) {
        show(titleView, title);
    }

    public void setDetailText(String detail) {
        show(detailView, detail);
    }

    /** The action button: its text and what a tap on it does. */
    public void a(String actionText, View.OnClickListener listener) {
        show(actionView, actionText);
        // The listener is set even when the text leaves the button hidden, and passing null
        // replaces the previous tap action with none.
        actionView.setOnClickListener(listener);
    }
}
