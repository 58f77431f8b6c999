package unnamed;

import android.net.Uri;

/** Query parameters of a URI, null for a URI that cannot have them. */
public final class UriUtils {

    private UriUtils() {
    }

    public static String getQueryParam(Uri uri, String key) {
        if (uri == null || key == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    public static String getQueryParameter(Uri uri, String key) {
        return getQueryParam(uri, key);
    }
}
