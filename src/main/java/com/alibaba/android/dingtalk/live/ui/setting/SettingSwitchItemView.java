package com.alibaba.android.dingtalk.live.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * A settings row: its title (android:text) and a switch. A user toggle is reported to the check listener; an "interactive"
 * (locked) row keeps its switch still and reports taps to the item listener instead. A row with a
 * red-dot key shows the dot until it is first tapped.
 */
public class SettingSwitchItemView extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckChanged(View v, boolean isChecked);
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view);
    }

    private static final String RED_DOT_PREFS = "live_setting_red_dot";

    private final Switch switchView;
    private final View redDot;
    private OnCheckedChangeListener checkedListener;
    private OnItemClickListener itemListener;
    private boolean interactive;
    private boolean notifying = true;
    private String redDotKey;

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        android.widget.TextView title = new android.widget.TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        redDot = new View(context);
        redDot.setBackgroundColor(0xFFFF5219);
        redDot.setVisibility(GONE);
        addView(redDot, new LayoutParams(16, 16));
        switchView = new Switch(context);
        addView(switchView);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (notifying && checkedListener != null) {
                    checkedListener.onCheckChanged(SettingSwitchItemView.this, isChecked);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redDotKey != null && redDot.getVisibility() == VISIBLE) {
                    redDot.setVisibility(GONE);
                    getContext().getSharedPreferences(RED_DOT_PREFS, Context.MODE_PRIVATE).edit().putBoolean(redDotKey, true).apply();
                }
                if (interactive && itemListener != null) {
                    itemListener.onItemClickListener(SettingSwitchItemView.this);
                }
            }
        });
    }

    /** Sets the switch without reporting it. */
    public void setChecked(boolean checked) {
        notifying = false;
        switchView.setChecked(checked);
        notifying = true;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    /** An interactive row is locked: its switch takes no touches and a tap goes to the item listener. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        switchView.setEnabled(!interactive);
    }

    public void setSwitchAlpha(float alpha) {
        switchView.setAlpha(alpha);
    }

    public void setRedDotKey(String key) {
        redDotKey = key;
        boolean seen = getContext().getSharedPreferences(RED_DOT_PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
        redDot.setVisibility(seen ? GONE : VISIBLE);
    }
}
