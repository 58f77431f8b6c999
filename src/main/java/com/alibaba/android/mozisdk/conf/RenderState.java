package com.alibaba.android.mozisdk.conf;

/**
 * Whether a render shows frames.
 */
public enum RenderState {
    Prepared,
    Rendering,
    Released
}
