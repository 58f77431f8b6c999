package com.alibaba.android.dingtalk.extension.plugin;

import java.util.List;

import unnamed.LoginAuthPlugin;

/** A private deployment's plugin slots of the account flows. */
public interface RealmPluginManager {
    List<? extends LoginAuthPlugin> getLoginAuthPlugins();
}
