package com.alibaba.android.teleconf.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.teleconf.data.TeleRemindItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders over the meeting screen: each item shows as one line of text, newest at the
 * bottom, and goes away after its duration ({@link #DEFAULT_DURATION} ms when it has none). At most
 * {@link #MAX_ITEMS} show at once; a new one pushes the oldest out.
 */
public class TeleReminderViewV2 extends LinearLayout {

    public static final long DEFAULT_DURATION = 3000L;
    public static final int MAX_ITEMS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TeleRemindItem> items = new ArrayList<>();

    public TeleReminderViewV2(Context context) {
        this(context, null);
    }

    public TeleReminderViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Shows the item (an item without content is ignored). */
    public void show(TeleRemindItem item) {
        if (item == null || item.getContent() == null || item.getContent().length() == 0) {
            return;
        }
        while (items.size() >= MAX_ITEMS) {
            remove(items.get(0));
        }
        TextView line = new TextView(getContext());
        line.setText(item.getContent());
        line.setTextColor(Color.WHITE);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        line.setPadding(padding * 2, padding, padding * 2, padding);
        line.setBackgroundColor(0x99000000);
        line.setTag(item);
        items.add(item);
        addView(line);
        long duration = item.getDuration() > 0 ? item.getDuration() : DEFAULT_DURATION;
        handler.postDelayed(() -> remove(item), duration);
    }

    public void showRemindItem(TeleRemindItem item) {
        show(item);
    }

    /** Takes the item away now. */
    public void remove(TeleRemindItem item) {
        if (!items.remove(item)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() == item) {
                removeViewAt(i);
                break;
            }
        }
    }

    /** The items showing, oldest first. */
    public List<TeleRemindItem> getShowingItems() {
        return new ArrayList<>(items);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        items.clear();
        removeAllViews();
    }
}
