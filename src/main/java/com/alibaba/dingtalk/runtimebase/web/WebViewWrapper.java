package com.alibaba.dingtalk.runtimebase.web;

/**
 * A web page held by a native screen, handed to the modules that show panels over it.
 */
public class WebViewWrapper {

    /** The page stops its timers and media (the screen went to the background). */
    public void handlePause() {
    }

    public void handleStop() {
    }

    /** The page is released with its screen. */
    public void handleDestroy() {
    }
}
