package com.alibaba.android.dingtalkui.widget.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/** A turning loading sign of a given size and colour. */
public class DtLoadingViewIft extends ProgressBar {

    public DtLoadingViewIft(Context context) {
        super(context);
    }

    public DtLoadingViewIft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sign's width and height, in px. */
    public void setSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(size, size));
        } else {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
    }

    public void setColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** The sign stops turning; hidden and shown again, it turns again. */
    public void stop() {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
