// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the core plugin's registry of the app's services.
package com.dingtalk.nest.core_plugin;

import com.dingtalk.nest.core.NestUTInterface;

public final class NestNestCorePlugin {

    /** Makes a service for one user and releases it. */
    public interface NestServiceCreator<T> {
        T create(long userId);

        void release(long userId, T service);
    }

    private static volatile NestUserServiceCreator sUserServiceCreator;
    private static volatile NestServiceCreator<NestNetService> sNetServiceCreator;
    private static volatile NestServiceCreator<NestUTInterface> sUtServiceCreator;
    private static volatile SchemeCreator sSchemeCreator;

    private NestNestCorePlugin() {
    }

    public static void setUserServiceCreator(NestUserServiceCreator creator) {
        sUserServiceCreator = creator;
    }

    public static void setNetServiceCreator(NestServiceCreator<NestNetService> creator) {
        sNetServiceCreator = creator;
    }

    public static void setUtServiceCreator(NestServiceCreator<NestUTInterface> creator) {
        sUtServiceCreator = creator;
    }

    public static void setSchemeService(SchemeCreator creator) {
        sSchemeCreator = creator;
    }

    public static SchemeCreator getSchemeCreator() {
        return sSchemeCreator;
    }
}
