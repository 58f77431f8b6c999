/*
 * Gets its instance from the plugin manager and exposes an Object-typed showDelegate field. The
 * nested ShowDelegate's canShow always answers false.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class FloatWindowManager {

    public static class ShowDelegate {
        public boolean canShow() {
            return false;
        }
    }

    public static FloatWindowManager getInstance() {
        return PluginManager.getInstance().getPlugin(FloatWindowManager.class);
    }

    public Object showDelegate;
}
