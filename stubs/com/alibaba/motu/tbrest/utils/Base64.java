// Stand-in for the report sender's Base64 helper.
package com.alibaba.motu.tbrest.utils;

public final class Base64 {

    private Base64() {
    }

    public static String encodeBase64String(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
