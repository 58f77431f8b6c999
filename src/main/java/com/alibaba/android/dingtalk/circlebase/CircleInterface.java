package com.alibaba.android.dingtalk.circlebase;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Module entry of the work circle and its trade apps, registered as "module_circle". This
 * default keeps the trade app ids it is given and hides none; its guides and gray features are
 * off and the circle page does not open.
 */
@RegisterPlugin("module_circle")
public class CircleInterface extends BasePlugin {
    private final List<String> tradeAppIds = new ArrayList<>();

    public static CircleInterface getInstance() {
        return PluginManager.getInstance().getPlugin(CircleInterface.class);
    }

    public static CircleInterface getInterfaceImpl() {
        return getInstance();
    }

    public synchronized void setTradeAppIds(List<String> appIds) {
        tradeAppIds.clear();
        if (appIds != null) {
            tradeAppIds.addAll(appIds);
        }
    }

    /** Trade apps the user hid; none here. */
    public List<String> getHiddenTradeAppIds() {
        return new ArrayList<>();
    }

    /** Takes the shown and all trade apps after the user edited them; the shown ones are kept. */
    public void updateTradeApps(Activity activity, List<String> shownAppIds, List<String> allAppIds) {
        setTradeAppIds(shownAppIds);
    }

    public boolean isEditGuideEnabled() {
        return false;
    }

    public boolean isInGrayConfig() {
        return false;
    }

    public boolean isLocalSortEnabled() {
        return false;
    }

    public void openWorkCircle(Activity activity) {
    }
}
