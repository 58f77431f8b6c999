package com.alibaba.android.dingtalkbase.utils;

// SKELETON
public class UrlMatcher {

    public static String getMediaUrl(String p0) {
        return null;
    }
}
