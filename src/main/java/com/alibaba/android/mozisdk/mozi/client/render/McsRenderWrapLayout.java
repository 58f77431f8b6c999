package com.alibaba.android.mozisdk.mozi.client.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a render's view, which is made only when the render is first set up, so callers can lay
 * out the render before that.
 */
public class McsRenderWrapLayout extends FrameLayout {
    public McsRenderWrapLayout(Context context) {
        super(context);
    }

    /** Shows the view as the only child, filling the layout. */
    public void setRenderView(View view) {
        removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
