package com.alibaba.android.dingtalk.doc;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Message;

/**
 * Entry point of the documents module. Got through PluginManager; without a registered
 * implementation (no documents module in the app) a shown message needs nothing from it.
 */
public class WEDocInterface {

    public static WEDocInterface getInstance() {
        return PluginManager.getInstance().getPlugin(WEDocInterface.class);
    }

    /** A chat row shows message; the module may get ready to open the documents it names. */
    public void onMessageBind(Message message) {
    }
}
