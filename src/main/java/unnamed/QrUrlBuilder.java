/*
 * Builds a QR link by appending ref to a fixed host prefix. When a map is given, it adds the map's
 * non-null entries plus an "_r" millisecond timestamp as query parameters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class QrUrlBuilder {

    public static String buildQrUrl(String ref) {
        return buildQrUrl(ref, null);
    }

    /**
     * 根据ref构造二维码url
     *
     * @param params 其他参数
     * @param ref    ref参数
     * @return url
     */
    public static String buildQrUrl(String ref, HashMap<String, Object> params) {
        String qrUrl = "https://qr.app.example" + ref;
        if (params != null) {
            // The caller's map itself gains or overwrites "_r", so it is changed after the call.
            params.put("_r", String.valueOf(System.currentTimeMillis()));
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object key = param.getKey();
                Object value = param.getValue();
                if (value == null || key == null) {
                    // 空参数不拼串
                    continue;
                }
                // The first pair gets "?" only if ref had none. HashMap order is unspecified, so
                // "_r" may come before or after the other pairs.
                if (!qrUrl.contains("?")) {
                    qrUrl += "?" + key.toString() + "=" + value.toString();
                } else {
                    qrUrl += "&" + key.toString() + "=" + value.toString();
                }
            }
        }
        return qrUrl;
    }
}
