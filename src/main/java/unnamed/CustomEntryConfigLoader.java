package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The contact tab's custom entries, as the config service describes them (JSON text). */
public final class CustomEntryConfigLoader {

    private static final CustomEntryConfigLoader INSTANCE = new CustomEntryConfigLoader();

    /** The entries' description; empty when none is configured. */
    public final String configObject;

    private CustomEntryConfigLoader() {
        configObject = GaeaConfigInterface.getInstance().getString("contact", "custom_entry_config", "", false);
    }

    public static CustomEntryConfigLoader getInstance() {
        return INSTANCE;
    }
}
