// Stand-in for the long-link library's native entry; it is only reached once the native libraries
// have loaded, which they cannot here.
package com.dingtalk.gaea.jni;

public final class GaeaLwpNative {
    private static final GaeaLwpNative INSTANCE = new GaeaLwpNative();

    private GaeaLwpNative() {
    }

    public static GaeaLwpNative getGaeaLwpNative() {
        return INSTANCE;
    }
}
