package unnamed;

import android.net.Uri;

/** Encodes a value for a URL's query. */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String value) {
        return Uri.encode(value);
    }
}
