package com.alibaba.android.dingtalk.extension.plugin;

import unnamed.BundleBase;

/** An extension that follows the app's lifecycle; the host fills in the bundle that declared it. */
public abstract class LifecyclePlugin {
    /** The declaring bundle; set when the plugins are first looked up. */
    public BundleBase bundle;
}
