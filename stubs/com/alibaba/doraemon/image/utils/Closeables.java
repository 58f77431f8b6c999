// Stand-in for the Doraemon image module's quiet close helper.
package com.alibaba.doraemon.image.utils;

import java.io.Closeable;

public final class Closeables {

    private Closeables() {
    }

    public static void closeQuietly(Closeable closeable) {
        com.alibaba.doraemon.utils.IOUtils.close(closeable);
    }
}
