package com.alibaba.lightapp.runtime.miniapp;

import unnamed.AppContextHolder;

/** How large the user set the system font, as a scale of the normal size. */
public final class FontSizeHelper {

    private FontSizeHelper() {
    }

    public static float getFontScale() {
        return AppContextHolder.getInstance().getContext().getResources().getConfiguration().fontScale;
    }
}
