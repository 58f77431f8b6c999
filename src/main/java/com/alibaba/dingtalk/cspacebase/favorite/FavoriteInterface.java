package com.alibaba.dingtalk.cspacebase.favorite;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class FavoriteInterface {

    public static FavoriteInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FavoriteInterface.class);
    }
}
