// Stand-in for the Doraemon string helpers.
package com.alibaba.doraemon.utils;

import java.util.Map;

public final class StringUtils {

    private StringUtils() {
    }

    public static String getAppendString(Object... parts) {
        return CommonUtils.getAppendString(parts);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String defaultString(String s, String def) {
        return s == null ? def : s;
    }

    /** "k1=v1,k2=v2" for a map; String.valueOf for anything else. */
    public static String convertMapToString(Object map) {
        if (!(map instanceof Map)) {
            return String.valueOf(map);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
