package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.os.Build;

/**
 * Screen caster of the MCS engine.
 */
public final class McsScreenCaster {

    private McsScreenCaster() {
    }

    /** Device audio can be captured for sharing from Android 10 on. */
    public static boolean isAudioShareSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
