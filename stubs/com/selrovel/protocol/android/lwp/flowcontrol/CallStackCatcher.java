// Stand-in for the long-link protocol's flow-control diagnostics: keeps the last call stack per URL.
package com.selrovel.protocol.android.lwp.flowcontrol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallStackCatcher {

    private static final Map<String, String> STACKS = new ConcurrentHashMap<>();

    private CallStackCatcher() {
    }

    public static void catchCallStack(String url, String callStack) {
        if (url != null && callStack != null) {
            STACKS.put(url, callStack);
        }
    }

    public static String getCallStack(String url) {
        return url == null ? null : STACKS.get(url);
    }
}
