package com.alibaba.lightapp.runtime.plugin.device;

/** The page's screen plugin: whether the last rotation was asked for by the page. */
public final class Screen {
    public static boolean sHandleRotateInvoke;

    private Screen() {
    }
}
