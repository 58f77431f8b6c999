/*
 * The standard box drawable is removed and the text itself becomes the glyph. refreshIcon picks
 * the icon and one of four colours from the checked and enabled state, and runs whenever either
 * state or an icon setting changes. The inner listener installed in init refreshes the glyph
 * first, then passes the change on to the caller's listener, so callers never displace it.
 */
package com.alibaba.android.dingtalkui.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box drawn as an icon-font glyph: one glyph and colour when checked, another when not
 * (the disabled colour while it cannot be changed).
 */
public class DtIconfontCheckbox extends AppCompatCheckBox {

    private CharSequence checkedIcon;
    private int checkedColor;
    private int checkedDisabledColor;
    private CharSequence uncheckedIcon;
    private int uncheckedColor;
    private int uncheckedDisabledColor;
    private OnCheckedChangeListener listener;

    public DtIconfontCheckbox(Context context) {
        super(context);
        init();
    }

    public DtIconfontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without the box drawable, only the glyph text is drawn.
        setButtonDrawable(null);
        // The listener is registered through super because the overridden setter only stores the
        // caller's listener. Changes from setChecked and from taps both pass through here.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshIcon();
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    public void setCheckedIcon(CharSequence icon, int color, int disabledColor) {
        checkedIcon = icon;
        checkedColor = color;
        checkedDisabledColor = disabledColor;
        refreshIcon();
    }

    public void setUncheckedIcon(CharSequence icon, int color, int disabledColor) {
        uncheckedIcon = icon;
        uncheckedColor = color;
        uncheckedDisabledColor = disabledColor;
        refreshIcon();
    }

    public boolean isIconChecked() {
        return isChecked();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The caller's listener is stored rather than handed to super, so the inner listener stays
        // installed and calls this one after refreshing.
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshIcon();
    }

    /**
     * The icon fields are null until their setters run, which leaves the text empty until then.
     */
    private void refreshIcon() {
        boolean checked = isChecked();
        setText(checked ? checkedIcon : uncheckedIcon);
        if (isEnabled()) {
            setTextColor(checked ? checkedColor : uncheckedColor);
        } else {
            setTextColor(checked ? checkedDisabledColor : uncheckedDisabledColor);
        }
    }
}
