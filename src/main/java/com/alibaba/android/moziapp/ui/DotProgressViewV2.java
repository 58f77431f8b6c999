package com.alibaba.android.moziapp.ui;

import android.content.Context;

import com.alibaba.android.teleconf.widget.DotsProgressBar;

/**
 * The member tile's connecting spinner: the dot progress bar, shown and run by start(), stopped
 * and hidden by stop().
 */
public class DotProgressViewV2 extends DotsProgressBar {

    public DotProgressViewV2(Context context) {
        super(context);
    }

    @Override
    public void start() {
        setVisibility(VISIBLE);
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        setVisibility(GONE);
    }
}
