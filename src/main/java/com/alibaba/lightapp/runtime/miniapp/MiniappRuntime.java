package com.alibaba.lightapp.runtime.miniapp;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;

/** The mini-app runtime: whether its framework is ready, and app authorization on open. */
public final class MiniappRuntime {
    private static final MiniappRuntime INSTANCE = new MiniappRuntime();

    public static MiniappRuntime a() {
        return INSTANCE;
    }

    public static MiniappRuntime getInstance() {
        return INSTANCE;
    }

    /** Whether the mini-app framework is set up. */
    public boolean c() {
        return TheOneLauncher.getInstance().isFrameworkInited();
    }

    /**
     * Opens the org's authorization page for the app at url when the org asks the user to
     * authorize it first; returns whether it did. No org policy asks for one in this build.
     */
    public boolean a(String url, Context context, String corpId, Bundle extras) {
        return false;
    }
}
