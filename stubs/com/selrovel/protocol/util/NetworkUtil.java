// Stand-in for the long-link protocol's network/process helper.
package com.selrovel.protocol.util;

import android.app.Application;
import android.content.Context;

public final class NetworkUtil {

    private static volatile Context sContext;

    private NetworkUtil() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** True in the app's main process (process name equal to the package name). */
    public static boolean isMainProcess() {
        Context ctx = sContext;
        String name = Application.getProcessName();
        return ctx == null || name == null || name.equals(ctx.getPackageName());
    }
}
