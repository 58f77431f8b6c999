/*
 * Told why a Flutter page could not open: error code and message.
 */
package com.alibaba.dingtalk.flutterinterface;

public interface FlutterFailBack {

    void onFailBack(String errorCode, String errorMsg);
}
