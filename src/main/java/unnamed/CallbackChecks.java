package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks of callbacks handed to the IM calls, and the parameter maps (business, source, auth code)
 * that media requests carry.
 */
public final class CallbackChecks {

    private CallbackChecks() {
    }

    /** A call without a callback has nobody to answer, so it is not sent. */
    public static boolean checkCallback(Object callback) {
        return callback != null;
    }

    public static boolean isValid(Object callback) {
        return checkCallback(callback);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The business, the source (a message or space description), the auth code and any extra tags. */
    public static Map<String, String> buildTags(String biz, String source, String authCode, Map<String, String> extra) {
        Map<String, String> tags = new HashMap<>();
        tags.put("biz", biz);
        if (source != null) {
            tags.put("source", source);
        }
        if (authCode != null) {
            tags.put("authCode", authCode);
        }
        if (extra != null) {
            tags.putAll(extra);
        }
        return tags;
    }

    public static Map<String, String> buildParams(String biz, String source, String authCode, Map<String, String> extra) {
        return buildTags(biz, source, authCode, extra);
    }

    public static Map<String, String> createParams(String biz, String source, String authCode, Map<String, String> extra) {
        return buildTags(biz, source, authCode, extra);
    }

    /** The message a media request belongs to, as {"cid":..,"mid":..}; null without a message. */
    public static String describeMessage(Message message) {
        if (message == null) {
            return null;
        }
        String cid = message.conversation() == null ? "" : message.conversation().conversationId();
        return "{\"cid\":\"" + cid + "\",\"mid\":" + message.messageId() + "}";
    }

    public static String buildMessageParams(Message message) {
        return describeMessage(message);
    }

    /** Hands every answer on to the wrapped callback. */
    public static final class CallbackWrapper<T> implements Callback<T> {
        private final Callback<T> callback;

        public CallbackWrapper(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (callback != null) {
                callback.onException(code, reason);
            }
        }

        @Override
        public void onProgress(T data, int progress) {
            if (callback != null) {
                callback.onProgress(data, progress);
            }
        }
    }
}
