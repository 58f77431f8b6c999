// Stand-in for the security guard SDK: a plain stand-in with no components and an empty static data store,
// so checks that need its secrets do not pass.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public final class SecurityGuardManager {

    private static volatile SecurityGuardManager sInstance;

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager();
                }
            }
        }
        return sInstance;
    }

    /** No security components are present. */
    public <T> T getInterface(Class<T> type) {
        return null;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key, String authCode) {
                return null;
            }
        };
    }
}
