/*
 * Stores watermark values per page in the inherited configMap, seeded for ChatMsgActivity from a
 * global config switch. getWatermarkValue returns the stored number, or 0 when the map is absent
 * or has no such key.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

import java.util.HashMap;

public final class WatermarkConfig extends ConfigBase {

    public final int getWatermarkValue(final String string) {
        if (this.configMap != null) {
            return NumberParser.parseIntOrDefault(this.configMap.get(string), 0);
        }
        return 0;
    }

    WatermarkConfig(final byte b) {
        // The switch maps in reverse: when enabled, ChatMsgActivity gets 0, and when disabled, it
        // gets 1.
        final boolean ontopEnabled = GaeaConfigInterface.b().a(GaeaConfigKey.REALM_GLOBAL_WATERMARK_IM_ONTOP_ENABLE, false);
        int i = 0;
        if (!ontopEnabled) {
            i = 1;
        }
        if (super.configMap == null) {
            super.configMap = new HashMap<String, Integer>();
        }
        super.configMap.put("ChatMsgActivity", i);
    }

    public static final class InstanceHolder {
        /**
         * The single instance is created when this holder is first used.
         */
        public static WatermarkConfig instance = new WatermarkConfig((byte)0);

        InstanceHolder() {
        }
    }
}
