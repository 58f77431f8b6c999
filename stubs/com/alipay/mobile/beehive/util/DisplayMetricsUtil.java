// Stand-in for the payment app UI kit's display metrics helper.
package com.alipay.mobile.beehive.util;

import android.content.Context;

public final class DisplayMetricsUtil {

    private DisplayMetricsUtil() {
    }

    public static int getWidthPixels(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
