/*
 * Returns null for every input; it never extracts a media url.
 */
package com.alibaba.android.dingtalkbase.utils;

public class UrlMatcher {

    public static String getMediaUrl(String p0) {
        return null;
    }
}
