// Stand-in for the Doraemon URL helper: adds a query parameter (value URL-encoded).
package com.alibaba.doraemon.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtil {

    private UrlUtil() {
    }

    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String encoded = Uri.encode(value == null ? "" : value);
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String sep = base.indexOf('?') >= 0 ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + key + "=" + encoded + fragment;
    }
}
