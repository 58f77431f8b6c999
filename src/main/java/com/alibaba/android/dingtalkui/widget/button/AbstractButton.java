package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Base of the app's buttons: a centred single-line text, its case kept as given.
 */
public class AbstractButton extends AppCompatButton {

    public AbstractButton(Context context) {
        this(context, null);
    }

    public AbstractButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        setSingleLine();
    }
}
