package com.alibaba.dingtalk.runtimebase.web;

/**
 * A web page held by a native screen, handed to the modules that show panels over it.
 */
public class WebViewWrapper {
}
