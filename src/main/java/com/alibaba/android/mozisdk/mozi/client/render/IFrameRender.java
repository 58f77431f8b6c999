package com.alibaba.android.mozisdk.mozi.client.render;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A render that draws frames into its own view.
 */
public interface IFrameRender {
    View getView();

    void setFrameRoundRadius(float radius);

    /** The colour behind the frame while none is drawn; only a colour drawable is taken. */
    void setFrameBackground(Drawable background);
}
