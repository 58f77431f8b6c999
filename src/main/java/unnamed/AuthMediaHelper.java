package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters an authorised media download carries: the business type, the business id it
 * belongs to and the auth code given with the media.
 */
public final class AuthMediaHelper {
    private AuthMediaHelper() {
    }

    /** Empty values are left out; extra entries are added last. */
    public static Map<String, String> buildParams(String bizType, String bizId, String authCode, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        put(params, "bizType", bizType);
        put(params, "bizId", bizId);
        put(params, "authCode", authCode);
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /** A message's media belongs to the message: its id, or null without a message. */
    public static String getBizId(Message message) {
        return message == null ? null : String.valueOf(message.messageId());
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
