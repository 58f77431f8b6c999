// Stand-in for the older security guard SDK entry: a plain stand-in with no components.
package com.taobao.wireless.security.sdk;

import android.content.Context;

public final class SecurityGuardManager {

    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    /** No security components are present. */
    public <T> T getInterface(Class<T> type) {
        return null;
    }
}
