package com.alibaba.android.rimet.exclusive;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the exclusive (company-branded) edition, registered as "module_exclusive".
 * This default is the plain app: not exclusive, no implementation, no pending work, and upgrade
 * requests do nothing.
 */
@RegisterPlugin("module_exclusive")
public class ExclusiveInterface extends BasePlugin {

    public static ExclusiveInterface getInstance() {
        return PluginManager.getInstance().getPlugin(ExclusiveInterface.class);
    }

    public static ExclusiveInterface getInterfaceImpl() {
        return getInstance();
    }

    /** The user belongs to an exclusive org. */
    public static boolean isExclusive() {
        return getInstance().isExclusiveOrg();
    }

    /** This build is an exclusive edition of the app. */
    public static boolean isExclusiveApp() {
        return getInstance().isExclusiveBuild();
    }

    public static boolean isExclusiveEnabled() {
        return isExclusive() || isExclusiveApp();
    }

    /** Whether exclusive setup is still pending at start. */
    public static boolean getPending() {
        return getInstance().isPending();
    }

    protected boolean isExclusiveOrg() {
        return false;
    }

    protected boolean isExclusiveBuild() {
        return false;
    }

    protected boolean isPending() {
        return false;
    }

    /** True when an exclusive implementation is registered. */
    public boolean hasImpl() {
        return false;
    }

    /** Starts the upgrade the server asked for. */
    public void startUpgrade(String message) {
    }

    public void upgrade(String message) {
        startUpgrade(message);
    }
}
