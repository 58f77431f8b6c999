package unnamed;

import android.app.Application;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Reads feature switches for the launch from the app's config.
 */
public final class SwitchConfigProvider {

    private SwitchConfigProvider() {
    }

    public static Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /**
     * The switch's value, or current when that is already known. Without an application the
     * default is answered.
     */
    public static Boolean getSwitchValue(Application application, String module, String key, Boolean current,
                                         boolean defaultValue) {
        if (current != null) {
            return current;
        }
        if (application == null) {
            return defaultValue;
        }
        return GaeaConfigInterface.getInstance().getBoolean(module, key, defaultValue, true);
    }
}
