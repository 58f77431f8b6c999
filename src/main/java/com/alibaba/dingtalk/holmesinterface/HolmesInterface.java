package com.alibaba.dingtalk.holmesinterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class HolmesInterface {

    public static HolmesInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(HolmesInterface.class);
    }

    public Object holmesFlush(OnFlush p0) {
        return null;
    }

    public String getWorkDirectory() {
        return null;
    }
}
