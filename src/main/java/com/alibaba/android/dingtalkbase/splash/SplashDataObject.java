package com.alibaba.android.dingtalkbase.splash;

/**
 * A splash screen to show at start: its id, type and layout, and the media it shows.
 */
public class SplashDataObject {
    public String splashId;
    public long type;
    public String mediaId;
    public long layoutType;
}
