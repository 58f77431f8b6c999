package com.alibaba.dingtalk.safeguard;

import android.content.Context;

import com.alibaba.dingtalk.safeguard.lwp.client.services.SafeGuardDispatcher;

/**
 * The app's runtime protection for one user: configured from the gray config, then started.
 * This build carries no protection engine, so the checks do nothing and there is no security
 * data to hand out.
 */
public class SafeGuardMain {
    private final Context context;
    private final SafeGuardDispatcher dispatcher;
    private final String uid;
    private String grayConfig;

    public SafeGuardMain(Context context, SafeGuardDispatcher dispatcher, String uid) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.uid = uid;
    }

    public void setGrayConfig(String config) {
        this.grayConfig = config;
    }

    public void doBasicSafe() {
    }

    public static String getSecurityDataEx(CommandType type) {
        return null;
    }
}
