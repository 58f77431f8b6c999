package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

/** Texts by resource id, and the headers that carry an access token on file requests. */
public final class StringResources2 {

    private StringResources2() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    /** The authorization header for accessToken; no headers without a token. */
    public static HashMap<String, String> buildAuthHeaders(String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }
}
