/*
 * Both constructors pass straight to the base button, so this button keeps that base's centred,
 * single-line, case-preserving text.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's plain button.
 */
public class DtButton extends AbstractButton {

    public DtButton(Context context) {
        super(context);
    }

    public DtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
