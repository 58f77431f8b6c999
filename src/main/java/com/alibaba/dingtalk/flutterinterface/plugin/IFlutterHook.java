package com.alibaba.dingtalk.flutterinterface.plugin;

// SKELETON
public interface IFlutterHook {
}
