package com.alibaba.android.mozisdk;

/**
 * Media engine a session runs on.
 */
public enum EngineType {
    Mcs,
    TMSONIC
}
