package com.alibaba.dingtalk.flutterinterface;

// SKELETON
public interface FlutterFailBack {

    void onFailBack(String p0, String p1);
}
