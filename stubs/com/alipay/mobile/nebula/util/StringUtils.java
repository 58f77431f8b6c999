// Stand-in for the payment app web container's string helper.
package com.alipay.mobile.nebula.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
