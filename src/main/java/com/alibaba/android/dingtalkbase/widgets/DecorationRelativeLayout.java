package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout around an avatar that carries a decoration (a frame picture named by its media id or
 * url). The decoration is kept with its options; none means the plain avatar.
 */
public class DecorationRelativeLayout extends RelativeLayout {
    private String decoration;
    private Object decorationOptions;

    public DecorationRelativeLayout(Context context) {
        super(context);
    }

    public DecorationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorationRelativeLayout setDecoration(String decoration, Object options) {
        this.decoration = decoration;
        this.decorationOptions = options;
        invalidate();
        return this;
    }
}
