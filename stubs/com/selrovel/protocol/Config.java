// Stand-in for the long-link protocol's settings.
package com.selrovel.protocol;

public final class Config {

    public static int FILE_LOG_LEVEL = 2;
    /** Whether the file log prints call traces. */
    public static boolean FILE_LOG_PRINT_TRACE = true;
    public static volatile boolean isSupportUploadMd5;
    public static volatile String vhost;

    private Config() {
    }
}
