/*
 * Parses the config's theme color object for one org and answers color lookups by type. A dark
 * lookup falls back to the plain key when no dark key exists.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The theme colors of a realm org, from the realm config's "theme_color_config": a JSON object of
 * colors by type ("<type>", and "<type>_dark" for the dark variant).
 */
public final class RealmThemeColorManager {
    private static final RealmThemeColorManager INSTANCE = new RealmThemeColorManager();

    volatile JSONObject colors;
    volatile long orgId;

    public static RealmThemeColorManager getInstance() {
        return INSTANCE;
    }

    public void loadThemeColor(long orgId) {
        this.orgId = orgId;
        String json = RealmConfigStore.InstanceHolder.instance.getString(3, "theme_color_config", null);
        JSONObject parsed = null;
        // Org 0, an empty config or JSON that cannot be parsed all leave colors null, and
        // getThemeColor then returns null.
        if (orgId != 0L && !TextUtils.isEmpty(json)) {
            try {
                parsed = new JSONObject(json);
            } catch (Exception e) {
                VariantLogger.log("theme", StringUtils.join("theme color unreadable ", e.getMessage()));
            }
        }
        colors = parsed;
    }

    public String getThemeColor(int type, boolean dark) {
        JSONObject json = colors;
        if (json == null) {
            return null;
        }
        // For type 3 with dark on, "3_dark" is tried first, and "3" is used if it is absent.
        String key = dark ? StringUtils.join(String.valueOf(type), "_dark") : String.valueOf(type);
        String color = json.optString(key, null);
        return color != null ? color : json.optString(String.valueOf(type), null);
    }
}
