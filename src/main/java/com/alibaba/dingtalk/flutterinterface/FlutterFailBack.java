package com.alibaba.dingtalk.flutterinterface;

public interface FlutterFailBack {

    void onFailBack(String p0, String p1);
}
