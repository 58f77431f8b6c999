/*
 * Loads an encode config. The text comes from ConfigManager, or from the copy saved in preferences
 * when ConfigManager gives none; a non-empty text from ConfigManager replaces the saved copy. The
 * text is parsed as a map of string keys to EncodeInfo and copied into a new config for the
 * callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wukong.Callback;

import java.util.Map;

/**
 * Reads an encode config of the live namespace; the text last read is kept in preferences under
 * the given key and used when the config has none.
 */
public final class LiveConfigFetcher {

    private LiveConfigFetcher() {
    }

    public static void fetch(String configKey, String spKey, Callback<LiveCloudEncodeConfig> callback) {
        String text = ConfigManager.getConfig(configKey, "");
        if (TextUtils.isEmpty(text)) {
            text = PreferenceStore.getString(null, spKey, "");
        } else {
            PreferenceStore.putString(null, spKey, text);
        }
        LiveCloudEncodeConfig config = null;
        // The callback still gets onSuccess, but with null, when neither source has text or
        // parsing throws, so callers must handle a null config.
        if (!TextUtils.isEmpty(text)) {
            try {
                Map<String, LiveCloudEncodeConfig.EncodeInfo> levels = JSON.parseObject(text,
                        new TypeReference<Map<String, LiveCloudEncodeConfig.EncodeInfo>>() {
                        });
                config = new LiveCloudEncodeConfig();
                // A text that parses to null gives an empty, non-null config.
                if (levels != null) {
                    config.levels.putAll(levels);
                }
            } catch (RuntimeException e) {
                LiveLogger.log("LiveConfigFetcher-fetch ", configKey, " failed: ", e.getMessage());
            }
        }
        if (callback != null) {
            callback.onSuccess(config);
        }
    }
}
