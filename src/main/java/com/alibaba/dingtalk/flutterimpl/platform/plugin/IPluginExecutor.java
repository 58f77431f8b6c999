/*
 * What a plugin call needs from its page: current and real url, activity, context, container view,
 * reload, request execution with a callback, and replies by callback id.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

public interface IPluginExecutor {
    String getCurrentUrl();

    String getRealUrl(String currentUrl);

    android.app.Activity getActivity();

    android.content.Context getContext();

    android.view.View getContainerView();

    void reload();

    void execute(com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIRequest request, IAPICallback callback);

    void doCallbackToJs(com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse response, String callbackId);
}
