package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble shown in a popup window: its text on a background picture whose arrow points the
 * way its hint direction says (Up: the tip hangs under what it points at).
 */
public class DDPopupWindowTips extends PopupWindow {

    /** Where the tip's arrow points. */
    public enum hintDirection {
        Up
    }

    public DDPopupWindowTips(Context context, hintDirection direction, int backgroundRes, String text) {
        super(context);
        TextView tip = new TextView(context);
        tip.setBackgroundResource(backgroundRes);
        tip.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
