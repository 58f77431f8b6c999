/*
 * Adds a bizType tag with the value "im" to parameter maps, gated by a remote config switch that
 * is read once and then cached in a static field for the rest of the process. buildImParams builds
 * a fresh tag map through CallbackChecks and adds the tag to it. getDefaultParams hands out a
 * shared read-only map, or null when the switch is off. addBizType adds the tag in place to a map
 * the caller owns.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 此工具类提供bizType的参数的注入。
 * im模块统一传bizType=im。
 */
public final class BizTypeUtils {
    private static final String KEY_BIZ_TYPE = "bizType";

    private static final Map<String, String> defaultParams;
    /**
     * Null until the first isBizTypeTagEnabled call, then holds the config value, so later changes
     * to the config are not seen; concurrent first calls may each read the config.
     */
    private static Boolean bizTypeEnabled = null;

    static {
        Map<String, String> map = new HashMap<String, String>();

        map.put(KEY_BIZ_TYPE, "im");

        defaultParams = Collections.unmodifiableMap(map);
    }

    private static boolean isBizTypeTagEnabled() {
        if (BizTypeUtils.bizTypeEnabled == null) {
            BizTypeUtils.bizTypeEnabled = ConfigInterface.getInstance().getBoolean(ConfigKey.IM_BIZ_TYPE_TAG_ENABLE, true);
        }
        return BizTypeUtils.bizTypeEnabled;
    }

    public static Map<String, String> buildImParams(@Nullable Message message, @Nullable String orgId, Map<String, String> userTags) {
        Map<String, String> tags = CallbackChecks.buildTags("IM", CallbackChecks.describeMessage(message), orgId, userTags);

        if (isBizTypeTagEnabled()) {
            tags.put(KEY_BIZ_TYPE, "im");
        }
        return tags;
    }

    public static Map<String, String> getDefaultParams() {
        if (isBizTypeTagEnabled()) {
            return defaultParams;
        }
        return null;
    }

    public static void addBizType(Map<String, String> tags) {
        if (tags == null) {
            return;
        }
        try {
            if (isBizTypeTagEnabled()) {
                tags.put(KEY_BIZ_TYPE, "im");
            }
        } catch (Exception ignore) {
        }
    }
}
