/*
 * Reads Flutter routing options either from a Uri or from a map of URI info keyed by f_page,
 * f_query, f_unique_id, ext_fade_in and f_t_mode. Each map getter returns an empty map, an empty
 * string, null or false for a null or empty map instead of failing. f_query holds a raw query
 * string, which is split into its own key/value map with optional URL decoding.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FlutterUriUtils {

    /**
     * Blank names are skipped; a repeated parameter keeps only the first value, because
     * getQueryParameter returns the first match.
     */
    public static Map<String, Object> getQueryParams(Uri requestUri) {
        Map<String, Object> queryMap = new HashMap<>();
        if (requestUri == null) {
            return queryMap;
        }
        Set<String> names = requestUri.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    queryMap.put(name, requestUri.getQueryParameter(name));
                }
            }
        }
        return queryMap;
    }

    /**
     * Pairs that do not split into exactly two parts are dropped; for example, "a=1&b&c=2=3&d="
     * yields only a=1, because split drops the trailing empty value of "d=".
     */
    private static Map<String, Object> parseQueryString(String queryString, boolean decode) {
        Map<String, Object> queryMap = new HashMap<>();
        if (TextUtils.isEmpty(queryString)) {
            return queryMap;
        }
        try {
            for (String queryParam : queryString.split("&")) {
                if (!TextUtils.isEmpty(queryParam)) {
                    String[] queryValue = queryParam.split("=");
                    if (queryValue.length == 2) {
                        if (decode) {
                            // Decoding happens after splitting, so an encoded & or = stays inside its value.
                            queryValue[0] = URLDecoder.decode(queryValue[0], "UTF-8");
                            queryValue[1] = URLDecoder.decode(queryValue[1], "UTF-8");
                        }
                        queryMap.put(queryValue[0], queryValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            FlutterLog.logDetail("FlutterUriUtils", CommonUtils.getAppendString("decode query err=", e.getMessage()));
        }
        return queryMap;
    }

    public static String getPageName(Map<String, Object> uriInfo) {
        if (uriInfo == null || uriInfo.isEmpty()) {
            return "";
        }
        // A non-empty map without f_page gives null here, not the empty string returned for an
        // empty map.
        return (String) uriInfo.get("f_page");
    }

    public static Map<String, Object> getDecodedQuery(Map<String, Object> uriInfo, boolean decode) {
        Map<String, Object> queryMap = new HashMap<>();
        if (uriInfo == null || uriInfo.isEmpty()) {
            return queryMap;
        }
        String query = (String) uriInfo.get("f_query");
        if (TextUtils.isEmpty(query)) {
            return queryMap;
        }
        return parseQueryString(query, decode);
    }

    public static String getUniqueId(Map<String, Object> uriInfo) {
        if (uriInfo == null || uriInfo.isEmpty()) {
            return null;
        }
        return (String) uriInfo.get("f_unique_id");
    }

    public static boolean isFadeIn(Map<String, Object> uriInfo) {
        if (uriInfo == null || uriInfo.isEmpty()) {
            return false;
        }
        String type = (String) uriInfo.get("ext_fade_in");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Only the exact value "1" turns fade-in on.
        return type.equals("1");
    }

    private static String getTransitionMode(Map<String, Object> uriInfo) {
        if (uriInfo == null || uriInfo.isEmpty()) {
            return null;
        }
        if (uriInfo.get("f_t_mode") == null) {
            return null;
        }
        return (String) uriInfo.get("f_t_mode");
    }

    /**
     * The comparison is case-sensitive, and a missing f_t_mode matches neither float nor modal.
     */
    public static boolean isFloatMode(Map<String, Object> uriInfo) {
        return TextUtils.equals("float", getTransitionMode(uriInfo));
    }

    public static boolean isModalMode(Map<String, Object> uriInfo) {
        return TextUtils.equals("modal", getTransitionMode(uriInfo));
    }
}
