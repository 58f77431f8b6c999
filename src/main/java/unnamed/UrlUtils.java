package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Building, reading and opening URLs. */
public final class UrlUtils {

    /** Where the app's own web pages live. */
    public static final String PAGE_BASE = "https://page.app.example";

    private UrlUtils() {
    }

    /** url with the parameters added to its query (a value that is not text, as its text). */
    public static String appendQuery(String url, Map<String, ?> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    /** The URL of one of the app's pages, with optional query parameters. */
    public static String buildPageUrl(String path, Map<String, String> params) {
        String p = path == null ? "" : path;
        return appendQuery(PAGE_BASE + (p.startsWith("/") ? p : "/" + p), params);
    }

    /** A scheme-less URL ("//host/path") gets https; anything else is returned as given. */
    public static String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : url;
    }

    public static String resolve(Object url) {
        return url == null ? null : resolve(String.valueOf(url));
    }

    /** The query parameter, or null when absent or the URI has no query to read. */
    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Opens the page of uri; extras of the given intent are passed along. */
    public static boolean openUrl(Activity activity, Uri uri, final Intent extras) {
        if (uri == null) {
            return false;
        }
        return SpmTracker.from(activity).to(uri.toString(), new com.alibaba.doraemon.navigator.IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (extras != null && extras.getExtras() != null) {
                    intent.putExtras(extras.getExtras());
                }
                return intent;
            }
        });
    }
}
