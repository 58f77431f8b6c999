package com.alibaba.android.moziapp;

import android.content.Context;

/**
 * Colours of the conference views, supplied by the app's theme.
 */
public interface MoziBizThemeProvider {
    int getItemViewBackgroundColor(Context context, int colorType);
}
