// Stands in for the H5 (web/mini-app) container engine: its cookie store, kept in memory per
// host, and per app where an app id is given.
package dingtalk.alipay.mobile.nebula.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class H5CookieUtil {
    private static final Map<String, String> COOKIES = new HashMap<>();

    private H5CookieUtil() {
    }

    private static String key(String appId, String url) {
        return appId + "|" + Uri.parse(url).getHost();
    }

    public static synchronized String getCookie(String url) {
        return COOKIES.get(key(null, url));
    }

    public static synchronized void setCookie(String url, String value) {
        COOKIES.put(key(null, url), value);
    }

    public static synchronized String getAppCookie(String appId, String url) {
        return COOKIES.get(key(appId, url));
    }

    public static synchronized void setAppCookie(String appId, String url, String value) {
        COOKIES.put(key(appId, url), value);
    }
}
