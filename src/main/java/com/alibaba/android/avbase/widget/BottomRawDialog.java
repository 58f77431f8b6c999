package com.alibaba.android.avbase.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import unnamed.LiveResourceIds;

/** A dialog that rises from the bottom of the live page (or a given floating theme). */
public class BottomRawDialog extends AppCompatDialog {

    public BottomRawDialog(Context context) {
        this(context, LiveResourceIds.style.DtTheme_BottomInFloating);
    }

    public BottomRawDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
