package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;

import java.util.List;

/** The slot where bundles add JS APIs to web pages. */
public interface ExtensionJSBridgeContainer {
    List<? extends JsServicePlugin> getPlugins();
}
