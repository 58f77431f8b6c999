// Stand-in for the report sender's string helpers.
package com.alibaba.motu.tbrest.utils;

import java.util.Map;

public final class StringUtils {

    private StringUtils() {
    }

    public static String defaultString(String s, String def) {
        return s == null ? def : s;
    }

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
