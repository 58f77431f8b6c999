package com.alibaba.android.dingtalkbase.splash;

// SKELETON
public class SplashDataObject {

    public Object splashId;

    public long type;

    public Object mediaId;

    public long layoutType;
}
