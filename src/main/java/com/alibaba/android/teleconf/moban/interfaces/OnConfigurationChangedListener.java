package com.alibaba.android.teleconf.moban.interfaces;

import android.content.res.Configuration;

/**
 * Told when the page's configuration (orientation, size ...) changes.
 */
public interface OnConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
