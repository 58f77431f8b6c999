package com.alibaba.android.teleconf.mozi.biz.videoeffect;

/**
 * The effects of the video effect page: beauty (skin and filters) and the virtual background.
 */
public enum VideoEffectType {
    Beautify,
    VirtualBg
}
