package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Merges the remote config kept for an extension point into its items: the config module's value
 * under the point id is a JSON object of item ids to properties, which are put over the item's own.
 */
public final class ConfigMerger {
    final String root;
    final String module;
    final String pointId;

    public ConfigMerger(String root, String module, String pointId) {
        this.root = root;
        this.module = module;
        this.pointId = pointId;
    }

    public void merge(List<ExtensionItem> items) {
        String json = GaeaConfigInterface.getInstance().getString(module, pointId, "", false);
        if (TextUtils.isEmpty(json) || items == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            for (ExtensionItem item : items) {
                JSONObject properties = config.optJSONObject(item.extensionId);
                if (properties == null) {
                    continue;
                }
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    item.properties.put(key, properties.optString(key));
                }
            }
        } catch (Exception e) {
            VariantLogger.log("variant", StringUtils.join(root, "/", module, "/", pointId, " config unreadable ", e.getMessage()));
        }
    }
}
