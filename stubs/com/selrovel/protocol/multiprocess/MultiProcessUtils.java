// Stand-in for the long-link protocol's multi-process helpers: the link runs in the app's own process
// (single mode).
package com.selrovel.protocol.multiprocess;

import android.content.Context;
import android.os.Process;

public final class MultiProcessUtils {

    private MultiProcessUtils() {
    }

    public static boolean isSingleMode() {
        return true;
    }

    public static void destroy() {
    }

    /** Permission guarding the link's broadcasts: the app's own signature permission name. */
    public static String getIpcPermission(Context context) {
        return context == null ? null : context.getPackageName() + ".permission.LWP_IPC";
    }

    /** True for a caller uid that is not this app's. */
    public static boolean isOtherApp(Context context, int uid) {
        return uid != Process.myUid();
    }
}
