/*
 * Reads two realm locale settings. The multi-language flag is the boolean returned for the
 * "general" / "realm_design_enable_multi_language" lookup, with whether the app runs in debug mode
 * passed alongside. The current locale is the "pref_current_locale" preference, defaulting to an
 * empty string. In debug and gray modes, both values are logged at error level.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;

public final class RealmLocaleUtil {

    public static boolean isMultiLanguageEnabled() {
        boolean b = GaeaConfigInterface.b().a("general", "realm_design_enable_multi_language", Doraemon.getRunningMode() == Doraemon.MODE_DEBUG, false);
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
            Log.e("RealmInterfaceUtil", "enableMultiLanguage: " + b);
        }

        return b;
    }

    public static String getCurrentLocale() {
        String localeStr = PreferenceStore.getString("pref_current_locale", "");
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
            Log.e("RealmInterfaceUtil", "getCurrentLocale: " + localeStr);
        }

        return localeStr;
    }

}
