package com.alibaba.android.teleconf.mozi.biz.videoeffect;

/** The kinds of video effect the effect page sets: beauty (skin and filter) and the virtual background. */
public enum VideoEffectType {
    Beautify,
    VirtualBg
}
