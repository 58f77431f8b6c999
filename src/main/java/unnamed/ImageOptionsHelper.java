package unnamed;

import com.alibaba.laiwang.photokit.rules.ChatMsgImageCalculator;

import java.util.HashMap;
import java.util.Map;

/** Adds request parameters (auth media parameters) to the options an image is loaded with. */
public final class ImageOptionsHelper {
    private ImageOptionsHelper() {
    }

    public static void applyParams(ChatMsgImageCalculator.Options options, Map<String, String> params) {
        if (options == null || params == null) {
            return;
        }
        if (options.headers == null) {
            options.headers = new HashMap<>();
        }
        options.headers.putAll(params);
    }
}
