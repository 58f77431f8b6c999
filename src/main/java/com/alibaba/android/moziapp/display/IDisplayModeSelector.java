package com.alibaba.android.moziapp.display;

import com.alibaba.android.moziapp.extra.DisplayModeManager;

/**
 * Chooses a conference's display mode in place of the default rules; null keeps the mode.
 */
public interface IDisplayModeSelector {
    DisplayModeManager.DisplayMode selectDisplayMode(DisplayModeManager.DisplayMode currentMode,
                                                     DisplayModeManager.DisplayMode preferMode);
}
