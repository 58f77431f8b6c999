package com.alibaba.android.ding.task.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The task notification window: title, subtitle, the info lines (icon glyph and text) and the
 * action buttons, with a close button that calls the dismiss listener.
 */
public class TaskNotificationWindowView extends FrameLayout {

    protected final LinearLayout content;

    public TaskNotificationWindowView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected TextView addText(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        content.addView(view);
        return view;
    }

    protected void addClose(final TaskNotificationWindowRenderInfo.OnDismissListener listener, CharSequence text) {
        Button close = new Button(getContext());
        close.setText(text);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        content.addView(close);
    }

    /** Lines under the subtitle; the first window has none (its group is an info line). */
    protected void addGroupLines(TaskNotificationWindowRenderInfo info) {
    }

    public void setContent(TaskNotificationWindowRenderInfo info) {
        content.removeAllViews();
        addText(info.title).setTextColor(info.titleColor);
        if (!TextUtils.isEmpty(info.subtitle)) {
            addText(info.subtitle);
        }
        addGroupLines(info);
        for (TaskNotificationWindowRenderInfo.InfoItem item : info.infoItems) {
            TextView line = addText(item.text);
            line.setText(TextUtils.concat(getContext().getString(item.iconRes), " ", item.text));
        }
        LinearLayout actions = new LinearLayout(getContext());
        for (TaskNotificationWindowRenderInfo.Action action : info.actions) {
            Button button = new Button(getContext());
            button.setText(action.text);
            if (action.style == TaskNotificationWindowRenderInfo.ActionStyle.BLUE_BUTTON) {
                button.setBackgroundColor(Color.rgb(0x00, 0x89, 0xFF));
                button.setTextColor(Color.WHITE);
            } else {
                button.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF6));
                button.setTextColor(Color.BLACK);
            }
            button.setOnClickListener(action.clickListener);
            actions.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(actions);
        addClose(info.dismissListener, "\u00d7");
    }
}
