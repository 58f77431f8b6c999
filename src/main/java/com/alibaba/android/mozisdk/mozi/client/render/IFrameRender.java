package com.alibaba.android.mozisdk.mozi.client.render;

import android.view.View;

/**
 * A render that draws frames into its own view.
 */
public interface IFrameRender {
    View getView();
}
