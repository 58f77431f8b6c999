package com.alibaba.android.mozisdk.mozi.client.render.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a page of member tiles draws all their frames into at once; frame renders of the
 * tiles find it among their ancestors' children.
 */
public class McsVideoFrameBundleRender extends FrameLayout {
    public McsVideoFrameBundleRender(Context context) {
        super(context);
    }

    public McsVideoFrameBundleRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
