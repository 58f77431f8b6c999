package unnamed;

import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;

/** The config fetched before sign-in; a value reads as its default while pre-login config is off. */
public final class PreLoginConfig {
    private static final PreLoginConfig INSTANCE = new PreLoginConfig();

    private PreLoginConfig() {
    }

    public static PreLoginConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return GaeaServiceInterface.getInstance().getPreLoginBoolean(Module.GENERAL.getValue(), key, defValue);
    }
}
