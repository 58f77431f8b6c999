// Stand-in for the DinamicX name hash (64-bit FNV-1a of the UTF-8 bytes).
package com.taobao.android.dinamicx.template.utils;

import java.nio.charset.StandardCharsets;

public final class DXHashUtil {

    private DXHashUtil() {
    }

    public static long hash(String name) {
        long h = 0xcbf29ce484222325L;
        if (name != null) {
            for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
                h ^= (b & 0xff);
                h *= 0x100000001b3L;
            }
        }
        return h;
    }
}
