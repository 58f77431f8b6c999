package com.alibaba.android.rimet.biz.splash;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

/** A source of start-up splash screens. */
public interface ISplash {
    boolean hasValidSplash();

    /** The splash to show now; it counts as shown. */
    SplashDataObject getSplashDataObjectAndConsume();

    /** Local image file of the splash. */
    String getSplashImageFile(SplashDataObject splash);

    boolean isFullScreen(SplashDataObject splash);

    boolean needShowDefaultSplashGif();

    String getDefaultSplashGifUrl();
}
