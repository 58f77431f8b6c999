package com.alibaba.android.dingtalk.live.player;

import com.alibaba.android.dingtalk.live.httpdns.HttpDnsParse;

import unnamed.LiveLogger;

/** Resolves the live play host ahead of the first live, so the first play starts sooner. */
public final class LiveHostIpResolver {

    public static final LiveHostIpResolver INSTANCE = new LiveHostIpResolver();

    /** The host lives are played from. */
    static final String LIVE_HOST_URL = "https://play.live.example/";

    private boolean resolving;

    private LiveHostIpResolver() {
    }

    public synchronized void preResolveLiveHost() {
        if (resolving) {
            return;
        }
        resolving = true;
        new HttpDnsParse().parse(LIVE_HOST_URL, new HttpDnsParse.IParseIpsCallback() {
            @Override
            public void ipsResultCallBack(String ips, boolean success) {
                LiveLogger.log("LiveHostIpResolver-resolved: success=", success, "; ips=", ips);
                synchronized (LiveHostIpResolver.this) {
                    resolving = false;
                }
            }
        });
    }
}
