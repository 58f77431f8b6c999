// Stand-in for the live-video SDK's host helpers.
package com.taobao.taolive.sdk.utils;

import android.content.Intent;

public final class DingTalkUtils {

    private DingTalkUtils() {
    }

    /** Autoplay unless the opening intent says "autoPlay" = false. */
    public static boolean isAutoPlay(Intent intent) {
        return intent == null || intent.getBooleanExtra("autoPlay", true);
    }
}
