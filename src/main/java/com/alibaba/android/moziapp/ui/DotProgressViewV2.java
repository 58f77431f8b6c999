package com.alibaba.android.moziapp.ui;

import android.content.Context;

import com.alibaba.android.teleconf.widget.DotsProgressBar;

/**
 * The member tile's connecting spinner: the dot progress bar, run by start() and stop().
 */
public class DotProgressViewV2 extends DotsProgressBar {

    public DotProgressViewV2(Context context) {
        super(context);
    }
}
