package com.alibaba.lightapp.runtime.weex;

import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import unnamed.ActivityLauncher;

/**
 * The Weex page container. Its module is not in this build, so a Weex page opens as the web
 * page at its url.
 */
public class WeexInterface extends BasePlugin {

    public static WeexInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(WeexInterface.class);
    }

    public void jumpCommonWeexActivity(Context context, Intent intent) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("url", intent.getStringExtra("url"));
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        ActivityLauncher.launch(context, bundle);
    }
}
