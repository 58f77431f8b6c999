package com.alibaba.dingtalk.flutterimpl.container.config;

// SKELETON
public class FlutterPageConfigObject {

    public Object statusBarStyle;

    public static FlutterPageConfigObject getDefaultConfig() {
        return null;
    }
}
