// Stand-in for the network bridge's holder of the app's context.
package com.dingtalk.gaea.android.bridge.base;

import android.content.Context;

public final class AndroidUtils {
    private static volatile Context context;

    private AndroidUtils() {
    }

    public static void setContext(Context value) {
        context = value;
    }

}
