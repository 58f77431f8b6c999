/*
 * Answers on/off questions for named feature switches, keyed by module, key and default value,
 * through the ISwitch interface. One shared instance comes from getInstance, and the
 * general-module helpers forward to isFeatureOpen with a fixed module. isFeatureOpen first checks
 * a static cache and only on a miss asks SwitchConfigProvider, then stores the answer. Because
 * nothing here removes cache entries, the first answer for a given key holds for the rest of the
 * process. The static features list is filled once at class load with each switch's module, name
 * and default.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.dingtalk.startup.ab.ISwitch;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeatureSwitchManager implements ISwitch {

    /**
     * Volatile so a thread that sees a non-null reference also sees the fully built instance; the
     * double-checked lock in getInstance relies on this.
     */
    private static volatile FeatureSwitchManager instance;


    public static FeatureSwitchManager getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitchManager.class) {
                if (instance == null) {
                    instance = new FeatureSwitchManager();
                }
            }
        }
        return instance;
    }


    /**
     * Shared by every caller and safe for concurrent reads and writes; entries are keyed by all
     * three FeatureKey fields, so one switch asked for with two defaults gets two separate
     * entries.
     */
    public static final Map<FeatureKey, Boolean> cache = new ConcurrentHashMap<>();
    /**
     * Copy-on-write list: each add copies the array, which suits this list because it is written
     * only in the static block below and then read.
     */
    public static final List<FeatureKey> features = new CopyOnWriteArrayList<>();

    static {
        features.add(new FeatureKey(Module.GENERAL.getValue(), "close_alarm_abuse_control_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_fix_cache_artifact_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "disable_applink_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_crash_health_open_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_health_open_vip_user_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_report_crash_extra_emas_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "gaea_msg_extension_sync2_enable_android", true));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_support_custom_clean_init_task_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "enable_av_bar_stability_v2_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "bitmap_leak_upload_v5_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "http_net_req_statistic_v5_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_check_parental_control_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "key_base_pool_invariant_assert_disable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "is_support_instant_patch_push_task_android", true));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "cache_network_status_enable_android", false));
        features.add(new FeatureKey(Module.HOLMES.getValue(), "update_time_offset_anr_fix_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "ut_app_foreground_anr_fix_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "fix_compute_line_breaks_anr_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "fix_send_broadcast_anr_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "fix_start_service_anr_enable_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "enable_user_path_trace_android", false));
        features.add(new FeatureKey(Module.GENERAL.getValue(), "key_enable_trim_memory_anr_fix_android", false));
    }

    private FeatureSwitchManager() {
    }


    /**
     * Same as isFeatureOpen with the GENERAL module and a default of false.
     */
    public final boolean isGeneralFeatureOpen(String key) {
        return this.isFeatureOpen(Module.GENERAL.getValue(), key);
    }

    public final boolean isGeneralFeatureOpenOrDefault(String key, boolean defaultValue) {
        return this.isFeatureOpen(Module.GENERAL.getValue(), key, defaultValue);
    }

    @Override
    public boolean isFeatureOpen(String module, String key) {
        // A missing default counts as false, so this shares cache entries with callers that pass
        // false explicitly.
        return this.isFeatureOpen(module, key, false);
    }

    @Override
    public boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        Application application = SwitchConfigProvider.getApplication();
        // A fresh key per call is fine because equals and hashCode compare field values, not
        // identity.
        FeatureKey featureKey = new FeatureKey();
        featureKey.module = module;
        featureKey.key = key;
        featureKey.defaultValue = defaultValue;
        Boolean isOpen = cache.get(featureKey);
        if (isOpen != null) {
            // A hit skips the provider entirely, so later changes on the provider side are not
            // seen for this key.
            return isOpen;
        }
        // isOpen is always null at this point, so the provider gets null as its current value
        // together with the default. Two threads that miss at once may both query, and the later
        // put wins.
        isOpen = SwitchConfigProvider.getSwitchValue(application, module, key, isOpen, defaultValue);
        cache.put(featureKey, isOpen);
        return isOpen;
    }

    /**
     * Map key for the cache; equality covers module, key and defaultValue, with nulls allowed for
     * both strings.
     */
    public static final class FeatureKey {

        public String module;
        public String key;
        public boolean defaultValue;

        public FeatureKey() {

        }

        public FeatureKey(String module, String key, boolean defaultValue) {
            this.module = module;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                FeatureKey other = (FeatureKey) o;
                // defaultValue is checked first because it is the cheapest comparison.
                if (this.defaultValue != other.defaultValue) {
                    return false;
                }
                if (this.module != null ? !this.module.equals(other.module) : other.module != null) {
                    return false;
                }
                if (this.key != null) {
                    return this.key.equals(other.key);
                }
                return other.key == null;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier combination; for example module and key both null with
            // defaultValue true gives 31*(31*0+0)+1 = 1.
            int result = this.module != null ? (this.module).hashCode() : 0;
            result = 31 * result + (this.key != null ? (this.key).hashCode() : 0);
            result = 31 * result + (this.defaultValue ? 1 : 0);
            return result;
        }
    }
}
