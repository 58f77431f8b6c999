// Stand-in for the Tangle hybrid SDK: it is on when the app's config switch says so, and remembers
// that it was set up; it loads nothing.
package com.alibaba.android.tangle.sdk.impl;

import android.content.Context;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

public final class Tangle {

    private static final Tangle INSTANCE = new Tangle();

    private volatile Context context;

    private Tangle() {
    }

    public static Tangle getInstance() {
        return INSTANCE;
    }

    /** Whether the app's switch hybrid/ra_637x_enable_tangle_sdk_android is on (off by default). */
    public static boolean isSdkEnable() {
        return GaeaConfigInterface.b().getBoolean("hybrid", "ra_637x_enable_tangle_sdk_android", false);
    }

    public void initSdk(Context context) {
        this.context = context;
    }

}
