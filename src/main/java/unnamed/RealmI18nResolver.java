package unnamed;

import java.util.Locale;

/**
 * Texts of a realm org in the user's language, from the realm config: "<key>_<language>" first,
 * then "<key>"; "" when neither is there.
 */
public final class RealmI18nResolver {

    public static String getString(Long orgId, String key, String defaultStr) {
        RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
        String value = store.getString(3, StringUtils.join(key, "_", Locale.getDefault().getLanguage()), null);
        if (value == null) {
            value = store.getString(3, key, "");
        }
        return value;
    }
}
