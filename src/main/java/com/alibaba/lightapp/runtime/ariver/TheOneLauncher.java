package com.alibaba.lightapp.runtime.ariver;

/** Starts the newer (ariver) mini-app container; knows whether its framework is set up. */
public final class TheOneLauncher {
    private static final TheOneLauncher INSTANCE = new TheOneLauncher();
    private volatile boolean frameworkInited;

    public static TheOneLauncher getInstance() {
        return INSTANCE;
    }

    public boolean isFrameworkInited() {
        return frameworkInited;
    }

    /** Marks the framework as set up; the requests queued until then may be flushed. */
    public void setFrameworkInited(boolean inited) {
        frameworkInited = inited;
    }
}
