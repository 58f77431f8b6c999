package com.alibaba.dingtalk.flutterimpl.container.config;

/**
 * How a Flutter page wants its screen: the status bar style ("dark", "light", or null to follow
 * the app's theme).
 */
public class FlutterPageConfigObject {
    public String statusBarStyle;

    /** The config of a page that asks for nothing: the status bar follows the theme. */
    public static FlutterPageConfigObject getDefaultConfig() {
        return new FlutterPageConfigObject();
    }
}
