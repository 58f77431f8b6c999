package com.alibaba.android.dingtalk.live;

/** What the user allowed for the live or replay being played: mobile data, background play. */
public final class LiveConfigs {

    public static final LiveConfigs INSTANCE = new LiveConfigs();

    private volatile boolean allowPlayWithMobile;
    private volatile boolean allowBackgroundPlay;

    private LiveConfigs() {
    }

    public boolean getAllowPlayWithMobile() {
        return allowPlayWithMobile;
    }

    public void setAllowPlayWithMobile(boolean allow) {
        allowPlayWithMobile = allow;
    }

    public boolean getAllowBackgroundPlay() {
        return allowBackgroundPlay;
    }

    public void setAllowBackgroundPlay(boolean allow) {
        allowBackgroundPlay = allow;
    }

    /** Back to nothing allowed, for the next live. */
    public static void reset() {
        INSTANCE.allowPlayWithMobile = false;
        INSTANCE.allowBackgroundPlay = false;
    }
}
