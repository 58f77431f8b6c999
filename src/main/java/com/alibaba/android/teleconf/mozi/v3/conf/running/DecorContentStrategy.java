package com.alibaba.android.teleconf.mozi.v3.conf.running;

import androidx.fragment.app.Fragment;

/**
 * What the running page shows around the video: the title and bottom toolbar fragments, where
 * the status bar sits, and whether the float overlays may show their other views.
 */
public interface DecorContentStrategy {

    Fragment getTitleFragment();

    Fragment getBottomControlFragment();

    /** The Gravity of the status bar. */
    int getStatusBarGravity();

    boolean getAllowOtherViewInBottomFloatShowing();

    boolean getAllowViewInTopFloatShowing();
}
