package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * The order the realm gives its home entries, from the realm config's "order_index" (a JSON list
 * of keys); a key's index in it, or -1.
 */
public final class RealmOrderIndexStore {

    public static final class Holder {
        public static final RealmOrderIndexStore INSTANCE = new RealmOrderIndexStore();

        private Holder() {
        }
    }

    public int getIndex(String key) {
        String json = RealmConfigStore.InstanceHolder.instance.getString(3, "order_index", null);
        if (TextUtils.isEmpty(json) || key == null) {
            return -1;
        }
        try {
            JSONArray keys = new JSONArray(json);
            for (int i = 0; i < keys.length(); i++) {
                if (key.equals(keys.optString(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            VariantLogger.log("order", StringUtils.join("order index unreadable ", e.getMessage()));
        }
        return -1;
    }
}
