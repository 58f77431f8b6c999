package com.alibaba.android.mozisdk.bean;

/**
 * Facts about the app process the conference engine asks for.
 */
public interface AppRuntimeService {
    boolean is64Bit();
}
