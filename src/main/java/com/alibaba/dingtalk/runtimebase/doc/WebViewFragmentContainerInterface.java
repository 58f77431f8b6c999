/*
 * Looked up through PluginManager; releaseAll and reset both do nothing, so calling them has no
 * effect.
 */
package com.alibaba.dingtalk.runtimebase.doc;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class WebViewFragmentContainerInterface {

    public static WebViewFragmentContainerInterface getInstance() {
        return PluginManager.getInstance().getPlugin(WebViewFragmentContainerInterface.class);
    }

    public void releaseAll() {
        
    }

    public void reset() {
    }
}
