package com.alibaba.dingtalk.cspacebase.favorite;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class FavoriteInterface {

    public static FavoriteInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FavoriteInterface.class);
    }

    /** Searches the favorites for the keyword. The favorite module is not in this build, so nothing opens. */
    public void searchFavorite(android.app.Activity activity, String keyword) {
    }
}
