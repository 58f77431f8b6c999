package com.alibaba.dingtalk.flutterinterface.plugin;

// SKELETON
public class FlutterAPIResponse {
}
