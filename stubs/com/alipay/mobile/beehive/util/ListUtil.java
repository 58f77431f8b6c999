// Stand-in for the payment app UI kit's list helper.
package com.alipay.mobile.beehive.util;

import java.util.Collection;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
