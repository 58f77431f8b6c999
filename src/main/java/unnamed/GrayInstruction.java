package unnamed;

import android.net.Uri;

/**
 * Gray-release instructions sent as links ("dingtalk://dingtalkclient/action/gray_instruction
 * ?key=...&value=true"): the switch named by key is set.
 */
public final class GrayInstruction {
    static final String PREFIX = "dingtalk://dingtalkclient/action/gray_instruction";

    private GrayInstruction() {
    }

    public static boolean handle(String url) {
        if (url == null || !url.startsWith(PREFIX)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String key = uri.getQueryParameter("key");
        if (key != null) {
            FeatureConfig.set(key, Boolean.parseBoolean(uri.getQueryParameter("value")));
        }
        return true;
    }
}
