package com.almeto.android.dingtalk.redpackets.base;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of red packets, registered as "module_redpackets". This default opens nothing: the
 * red packet pages are a payment feature this build does not hold.
 */
@RegisterPlugin("module_redpackets")
public class RedPacketInterface extends BasePlugin {

    public static RedPacketInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(RedPacketInterface.class);
    }

    /** Opens the user's red packets. */
    public void openRedPackets(Activity activity) {
    }
}
