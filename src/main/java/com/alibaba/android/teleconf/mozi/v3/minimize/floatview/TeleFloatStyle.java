package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

/**
 * Kinds of the minimized conference float window.
 */
public enum TeleFloatStyle {
    FloatConf,
    FloatFlashConf,
    FloatIncoming,
    FloatWindow
}
