package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch. Its state is also readable as the field {@link #checked}; a change,
 * by the user or by setChecked, goes to its OnCheckedChangeListener. A tap flips it, unless a click
 * listener is set: that listener then sets the state itself.
 */
public class DtSwitchView extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckChanged(View buttonView, boolean isChecked);
    }

    /** The current state, kept equal to isChecked(). */
    public boolean checked;

    private boolean clickSetsState;

    public DtSwitchView(Context context) {
        super(context);
    }

    public DtSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        super.setChecked(checked);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        clickSetsState = listener != null;
    }

    @Override
    public void toggle() {
        if (!clickSetsState) {
            super.toggle();
        }
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckChanged(buttonView, isChecked);
            }
        });
    }

    public boolean isSwitchOn() {
        return isChecked();
    }
}
